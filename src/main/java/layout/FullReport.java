/*
 * Opens a window showing the full testing report in a read-only scrolling text area. The report
 * text is read once from TestSuitesController when the window is built. Components sit at fixed
 * pixel positions because the panel has no layout manager.
 */
package layout;

import controller.TestSuitesController;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class FullReport extends JFrame {

	private JPanel contentPane;

	/**
	 * One controller is shared by every window of this class.
	 */
	private static final TestSuitesController testSuitesController = new TestSuitesController();

	public FullReport() {

		// Closing disposes only this window instead of exiting the application.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(200, 200, 850, 600);
		setTitle("JScenario");
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, each component needs the setBounds call below or it takes no
		// space.
		contentPane.setLayout(null);

		JLabel lblStep = new JLabel("Full testing report");
		lblStep.setFont(new Font("Times New Roman", Font.BOLD, 18));
		lblStep.setBounds(33, 38, 317, 32);
		contentPane.add(lblStep);

		JTextArea textArea = new JTextArea(testSuitesController.getFullReportContent());
		textArea.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		textArea.setEditable(false);

		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setBounds(33, 86, 761, 440);
		contentPane.add(scrollPane);
	}
}
