/*
 * Checks a terminal end to end against a loopback server. The console holds one request, the
 * server answers it with a prefix, and the screen must show that answer. System.in and System.out
 * are swapped for the run and restored afterwards.
 */
package IUT.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

public class StartTerminalsTest {

	@Test
	public void terminalSendsConsoleLinesAndPrintsTheServerReplies() throws Exception {
		InputStream console = System.in;
		PrintStream screen = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try (ServerSocket server = new ServerSocket(5050, 1, InetAddress.getByName("127.0.0.1"))) {
			CompletableFuture<String> received = CompletableFuture.supplyAsync(() -> {
				try (Socket socket = server.accept()) {
					String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
					new PrintWriter(socket.getOutputStream(), true).println("on loan: " + line);
					return line;
				} catch (Exception e) {
					return e.toString();
				}
			});
			// One line followed by end of input, so the terminal sends that line and then stops
			// reading the console.
			System.setIn(new ByteArrayInputStream("borrow 42\n".getBytes()));
			System.setOut(new PrintStream(printed, true));

			StartTerminals.main(new String[0]);

			assertEquals("borrow 42", received.get());
		} finally {
			System.setIn(console);
			System.setOut(screen);
		}
		// Checked after System.out is restored, and the captured text serves as the failure
		// message.
		assertTrue(printed.toString().contains("on loan: borrow 42"), printed.toString());
	}
}
