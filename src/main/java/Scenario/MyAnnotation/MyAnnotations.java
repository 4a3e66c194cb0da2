package Scenario.MyAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a scenario class with its name, the contract that owns it and the
 * event that triggers it. StringUtils reads them back at run time.
 */
public class MyAnnotations {

	/**
	 * Without RUNTIME retention reflection would find no annotation; TYPE allows it on classes
	 * only.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Scenario {
		String name();

		String owner();

		String trigger();
	}
}
