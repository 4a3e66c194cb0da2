/*
 * Static print helpers: printToScreen writes a line to standard output and printErrorToScreen
 * writes one to standard error.
 */
package ZalveTo.classtrn;

public class PrintToScreen
	{

		// Reset
		public static final String ANSI_RESET = "\u001B[0m";
		
		/**
		 * Standard ANSI escape sequence that switches the terminal text to red.
		 */
		public static final String ANSI_RED = "\u001B[31m";
		
		public static void printToScreen(String messageToPrint)
		{
			System.out.println(messageToPrint);
		}
		
		public static void printErrorToScreen(String messageToPrint)
		{
			System.err.println(messageToPrint);
		}
		
		public static void printMessageInBoldToScreen(String messageToPrint)
		{
			
		}

}
