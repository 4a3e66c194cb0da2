package IUT.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * A library terminal: sends each line read from the console to the library
 * server and prints each line that the server sends back.
 */
public class LibClient {

	public LibClient(String host, int port) {
		try (Socket socket = new Socket(host, port)) {
			BufferedReader server = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			Thread replies = new Thread(() -> {
				try {
					String line;
					while ((line = server.readLine()) != null) {
						System.out.println(line);
					}
				} catch (IOException e) {
					// the connection is closed
				}
			});
			replies.start();

			BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			String line;
			while ((line = console.readLine()) != null) {
				out.println(line);
			}
			// Half-closes the socket: the server reads end of stream after the last request, while
			// its remaining replies can still arrive.
			socket.shutdownOutput();
			// Waits for the reply thread so the last replies are printed before the socket closes.
			replies.join();
		} catch (IOException | InterruptedException e) {
			System.err.println("Library server " + host + ":" + port + " : " + e.getMessage());
		}
	}
}
