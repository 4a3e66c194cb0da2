/*
 * Entry point that starts a LibClient against the local host on port 5050.
 */
package IUT.client;

public class StartTerminals {

	public static void main(String[] argv) {

		new LibClient("127.0.0.1", 5050);
	}
}
