/*
 * Checked exception whose message is the scenario name, a space, then the message.
 */
package ZalveTo.classtrn;

public class WrongTriggerException extends Exception {

	public WrongTriggerException(final String scenarioName, final String message) {
		super(scenarioName + " " + message);
	}
}
