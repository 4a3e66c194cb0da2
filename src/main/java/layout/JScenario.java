/*
 * Welcome window and entry point of the wizard. main builds the frame on the Swing event thread,
 * and "Let's start !" disposes this frame and opens EnvironmentSetting as the next screen.
 */
package layout;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class JScenario {

	/**
	 * Kept in a field so the button listener can dispose the frame after construction.
	 */
	private JFrame frmJscenario;

	public static void main(String[] args) {

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					JScenario window = new JScenario();
					window.frmJscenario.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public JScenario() {
		initialize();
	}

	private void initialize() {

		frmJscenario = new JFrame();
		frmJscenario.setBounds(200, 200, 850, 600);
		// EXIT_ON_CLOSE ends the JVM only when the user closes this window, and the start button
		// uses dispose instead so the application carries on.
		frmJscenario.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frmJscenario.setTitle("JScenario");
		frmJscenario.getContentPane().setLayout(null);

		JLabel lblWelcomeToJscenrio = new JLabel("Welcome to JScenrio");
		lblWelcomeToJscenrio.setFont(new Font("Times New Roman", Font.BOLD, 24));
		lblWelcomeToJscenrio.setBounds(297, 182, 243, 56);
		frmJscenario.getContentPane().add(lblWelcomeToJscenrio);

		JButton btnLetsStart = new JButton("Let's start !");
		btnLetsStart.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		btnLetsStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				
				// Disposing does not end the program, because the EnvironmentSetting window opened
				// next keeps the application alive.
				frmJscenario.dispose();
				
				EnvironmentSetting es = new EnvironmentSetting();
				es.setVisible(true);
			}
		});
		btnLetsStart.setBounds(671, 437, 123, 45);
		frmJscenario.getContentPane().add(btnLetsStart);

		JLabel lblaScenarioTesting = new JLabel("A scenario testing tool for Java");
		lblaScenarioTesting.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		lblaScenarioTesting.setBounds(416, 260, 243, 25);
		frmJscenario.getContentPane().add(lblaScenarioTesting);
	}
}
