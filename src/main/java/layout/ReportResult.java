/*
 * Step 5 of the wizard shows a read-only table of scenario, instance id and state rows. The rows
 * are read once from testSuitesController.getReportTable() when the frame is built and are not
 * refreshed afterwards. Prev Step disposes this frame and reopens RunTestPlan, Export opens
 * FullReport alongside it, and Finish sends a window-closing event so EXIT_ON_CLOSE ends the
 * application.
 */
package layout;

import controller.TestSuitesController;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class ReportResult extends JFrame {

	private JPanel contentPane;
	private JTable table;
	private DefaultTableModel tableModel;

	/**
	 * Static, so every ReportResult shares one controller instance.
	 */
	private static final TestSuitesController testSuitesController = new TestSuitesController();

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					ReportResult frame = new ReportResult();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public ReportResult() {

		// Both the window's close button and the Finish button, through its WINDOW_CLOSING event,
		// end the JVM here.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(200, 200, 850, 600);
		setTitle("JScenario");
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JLabel lblStep = new JLabel("Step 5 : Show testing report");
		lblStep.setFont(new Font("Times New Roman", Font.BOLD, 18));
		lblStep.setBounds(33, 38, 317, 32);
		contentPane.add(lblStep);

		JButton btnNextStep = new JButton("Finish");
		btnNextStep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Finish closes the wizard as the window's close button does
				dispatchEvent(new WindowEvent(ReportResult.this, WindowEvent.WINDOW_CLOSING));
			}
		});

		btnNextStep.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		btnNextStep.setBounds(671, 437, 123, 45);
		contentPane.add(btnNextStep);

		JButton btnPrevStep = new JButton("Prev Step");
		btnPrevStep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// dispose releases only this frame, and the new RunTestPlan frame keeps the
				// application running.
				dispose();
				RunTestPlan rtp = new RunTestPlan();
				rtp.setVisible(true);
			}
		});
		btnPrevStep.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		btnPrevStep.setBounds(33, 437, 123, 45);
		contentPane.add(btnPrevStep);

		String[] columnNames = { "Scenario", "Instance Id", "State" };
		// Each row is expected to hold values in the order of columnNames, that is scenario,
		// instance id, state.
		Object[][] data = testSuitesController.getReportTable();

		// Returning false blocks editing of cells by the user, while setValueAt calls from code
		// still change the model.
		tableModel = new DefaultTableModel(data, columnNames) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		table = new JTable(tableModel);
		table.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		table.getTableHeader().setFont(new Font("Times New Roman", Font.PLAIN, 18));
		table.setBounds(264, 307, 1, 1);
		table.setRowHeight(25);
		// The table is moved into the scroll pane's viewport just below, so these bounds and this
		// add have no lasting effect.
		contentPane.add(table);

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBounds(33, 231, 761, 180);
		contentPane.add(scrollPane);

		JButton btnExport = new JButton("Export");
		btnExport.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		btnExport.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// The report frame stays open, so FullReport appears as a second window beside it.
				FullReport fr = new FullReport();
				fr.setVisible(true);
			}
		});
		btnExport.setBounds(33, 121, 123, 32);
		contentPane.add(btnExport);
	}
}
