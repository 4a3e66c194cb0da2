/*
 * Shared constants: engine name, sleep and wait periods, and the Booleans enum, which maps OR and
 * AND to their symbol text.
 */
package ZalveTo.classtrn;

public class Constants {
	public static final String JAVASCRIPTENGINE = "JavaScript";
	public static final Integer SCENARIOTHREADSLEEPTIMEINSECOND= 10;
	/**
	 * In seconds; BlackBoard's notifier multiplies it by 1000 for Thread.sleep, giving 10000 ms
	 * between checks of an empty queue.
	 */
	public static final Integer BLACKBOARDTHREADSLEEPTIMEINSECOND = 10;
	
	public static final Integer WAITFOREVENTPROCESSING = 30;
	
	public enum Booleans
	{
	    OR("||"),
	    AND("&&");

	    private final String symbol;

	    Booleans(String actualSymbol) {
	        this.symbol = actualSymbol;
	    }

	    public String getActualSymbolValue() {
	        return this.symbol;
	    }
	}

}
