/*
 * Step 4 of the wizard shows the editable test plan text from
 * testSuitesController.getEditableTestPlanContent(). Run reads the edited text on the event
 * thread, then on one background thread saves the plan, publishes the tester, runs it and finally
 * re-enables Next Step on the event thread. Next Step disposes this frame and opens ReportResult,
 * and Prev Step goes back to ScenarioDefinition.
 */
package layout;

import controller.TestSuitesController;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class RunTestPlan extends JFrame {

	private JPanel contentPane;

	private static final TestSuitesController testSuitesController = new TestSuitesController();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					RunTestPlan frame = new RunTestPlan();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public RunTestPlan() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(200, 200, 850, 600);
		setTitle("JScenario");
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JLabel lblStep = new JLabel("Step 4 : Run Test Plan");
		lblStep.setFont(new Font("Times New Roman", Font.BOLD, 18));
		lblStep.setBounds(33, 38, 317, 32);
		contentPane.add(lblStep);

		JButton btnPrevStep = new JButton("Prev Step");
		btnPrevStep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				ScenarioDefinition sd = new ScenarioDefinition();
				sd.setVisible(true);
			}
		});
		btnPrevStep.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		btnPrevStep.setBounds(33, 437, 123, 45);
		contentPane.add(btnPrevStep);

		final JEditorPane editorPane = new JEditorPane();
		editorPane.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		editorPane.setBounds(264, 307, 1, 1);
		editorPane.setText(testSuitesController.getEditableTestPlanContent());
		contentPane.add(editorPane);

		JScrollPane scrollPane = new JScrollPane(editorPane);
		scrollPane.setBounds(33, 231, 761, 180);
		contentPane.add(scrollPane);

		JLabel lblExample = new JLabel("Please input a list of your test plan : ");
		lblExample.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		lblExample.setBounds(33, 186, 761, 32);
		contentPane.add(lblExample);

		final JButton btnNextStep = new JButton("Next Step");
		// Disabled until the last task of a Run click enables it, so the report screen is
		// reachable only after save, publish and run have been processed.
		btnNextStep.setEnabled(false);
		btnNextStep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				// The only queued task posts the screen switch back to the event thread, so the
				// switch happens after this click handler returns.
				ExecutorService executorService = Executors.newSingleThreadExecutor();

				Runnable task = () -> EventQueue.invokeLater(() -> {
					dispose();
					ReportResult rr = new ReportResult();
					rr.setVisible(true);
				});
				executorService.execute(task);

				executorService.shutdown();
			}
		});

		btnNextStep.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		btnNextStep.setBounds(671, 437, 123, 45);
		contentPane.add(btnNextStep);

		JButton btnRun = new JButton("Run");
		btnRun.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		btnRun.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// The text is captured on the event thread before the background tasks take over.
				String editorContent = editorPane.getText();

				// Each click gets its own single-thread executor, so the save, publish, run,
				// enable order holds within one click, but two clicks have independent executors
				// whose tasks can interleave.
				ExecutorService executorService = Executors.newSingleThreadExecutor();

				Runnable task = () -> testSuitesController.saveTestPlan(editorContent);
				executorService.execute(task);

				Runnable task1 = () -> testSuitesController.publishTester();
				executorService.execute(task1);

				Runnable task2 = () -> {
					try {
						// Exceptions are only printed, so task3 still runs and Next Step becomes
						// enabled even when the run fails.
						TestSuitesController.testerRunner();
					} catch (Exception e1) {

						e1.printStackTrace();
					}
				};
				executorService.execute(task2);

				// Enabling the button is posted to the event thread, because Swing components must
				// not be changed from the executor's thread.
				Runnable task3 = () -> EventQueue.invokeLater(() -> btnNextStep.setEnabled(true));
				executorService.execute(task3);

				executorService.shutdown();
			}
		});
		btnRun.setBounds(33, 121, 123, 32);
		contentPane.add(btnRun);
	}
}
