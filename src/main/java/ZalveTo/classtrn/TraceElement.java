/*
 * Records the class names and hash codes of two objects and prints them with method names taken
 * from the current call stack.
 */
package ZalveTo.classtrn;

public class TraceElement {

	public String CtClass, IutClass;

	public Integer CtHashCode, IutHashCode;

	public TraceElement(final Object CtClass, final Object IutClass) {
		this.CtClass = CtClass.getClass().getSimpleName();
		this.CtHashCode = CtClass.hashCode();
		this.IutClass = IutClass.getClass().getSimpleName();
		this.IutHashCode = IutClass.hashCode();
	}

	@Override
	public String toString() {
		final StackTraceElement stackTrace[] = Thread.currentThread()
				.getStackTrace();
		// Index 0 is normally getStackTrace and index 1 this method. So indices 3 and 4 are the
		// frames one and two levels above the caller of toString.
		final String s = String.format(
				"[%s, %s(), %d] <- [%s, %s(), %d ]\n", this.CtClass,
				stackTrace[3].getMethodName(), this.CtHashCode,
				this.IutClass, stackTrace[4].getMethodName(), this.IutHashCode);
		return s;
	}

	public void printStackTrace() {
		final StackTraceElement[] e = Thread.currentThread().getStackTrace();

		// Markers go to standard error and frames to standard output, so the two may interleave.
		System.err.println(">>>\t>>>\t>>>");
		for (final StackTraceElement s : e)
			System.out.printf("Class name %s Method %s LineNumber %d HashCode %d\n", s.getClassName(), s.getMethodName(), s.getLineNumber(),
					s.getClass().hashCode());
		System.err.println("<<<\t<<<\t<<<");
	}
}
