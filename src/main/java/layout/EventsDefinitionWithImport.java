/*
 * Shows the second wizard screen in import mode. A combo box of the class names from
 * getAllProperty drives a read-only table with a Method and an Events column, whose rows come from
 * getTable for the selected class. Clicking any cell of a row opens a FireEventsEditor for the
 * selected class and that row's method, and closes this frame. Unticking the import checkbox swaps
 * back to the browse-by-combo screen, and Prev Step returns to the environment step. Next Step
 * builds method utilities on a worker thread before opening the scenario screen.
 */
package layout;

import controller.ConfigController;
import controller.EventBindingController;
import controller.JScenarioBindingController;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class EventsDefinitionWithImport extends JFrame {
	private JPanel contentPane;
	private JTable table;
	private DefaultTableModel tableModel;
	private static final ConfigController configController = new ConfigController();
	private static final EventBindingController  eventBindingController = new EventBindingController();
	private static final JScenarioBindingController  jscenarioBindingController = new JScenarioBindingController();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					EventsDefinitionWithImport frame = new EventsDefinitionWithImport();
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
	public EventsDefinitionWithImport() {
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(200, 200, 850, 600);
		setTitle("JScenario");
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JLabel lblStep = new JLabel("Step 2 : Define firing events");
		lblStep.setFont(new Font("Times New Roman", Font.BOLD, 18));
		lblStep.setBounds(33, 38, 317, 32);
		contentPane.add(lblStep);
		
		JButton btnNextStep = new JButton("Next Step");
		btnNextStep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// One worker thread runs both tasks in submission order, so the scenario screen is
				// only built after methodUtilsBuilder completes. The frame swap itself is posted
				// to the event thread.
				ExecutorService executorService = Executors.newSingleThreadExecutor();
				
				Runnable task1 = () -> jscenarioBindingController.methodUtilsBuilder();
				executorService.execute(task1);
				
				Runnable task2 = () -> EventQueue.invokeLater(() -> {
					dispose();
					ScenarioDefinition sd = new ScenarioDefinition();
					sd.setVisible(true);
				});
				executorService.execute(task2);
				executorService.shutdown();				
			}
		});
		btnNextStep.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		btnNextStep.setBounds(671, 437, 123, 45);
		contentPane.add(btnNextStep);
		
		JButton btnPrevStep = new JButton("Prev Step");
		btnPrevStep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				EnvironmentSetting es = new EnvironmentSetting();
		        es.setVisible(true);
			}
		});
		btnPrevStep.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		btnPrevStep.setBounds(33, 437, 123, 45);
		contentPane.add(btnPrevStep);
		
		JLabel lblImportEvents = new JLabel("Import pre-defined firing events :");
		lblImportEvents.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		lblImportEvents.setBounds(33, 121, 289, 32);
		contentPane.add(lblImportEvents);
		
		JCheckBox chckbxYes = new JCheckBox("Yes");
		// Ticked is set before the listener exists, so no item event fires while the frame is
		// built.
		chckbxYes.setSelected(true);
		chckbxYes.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		chckbxYes.setBounds(671, 125, 113, 25);
		contentPane.add(chckbxYes);
		chckbxYes.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
				// Only unticking acts, replacing this frame with EventsDefinition, whose box
				// starts unticked.
				if (!chckbxYes.isSelected()) {
					dispose();
					EventsDefinition ed = new EventsDefinition();
			        ed.setVisible(true);
				}
			}
		});
		
		JLabel lblBrowingByClass = new JLabel("Browsing by class :");
		lblBrowingByClass.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		lblBrowingByClass.setBounds(33, 186, 150, 32);
		contentPane.add(lblBrowingByClass);
		
		List<String> keys = eventBindingController.getAllProperty();
		String[] classStr = new String[keys.size()];
		classStr = keys.toArray(classStr);
		
		JComboBox comboBox = new JComboBox(classStr);
		comboBox.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		comboBox.setBounds(342, 191, 452, 22);
		contentPane.add(comboBox);
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each class change replaces the whole table model. The table field is already
				// assigned by the time a user can make a selection.
				JComboBox cb = (JComboBox)e.getSource();
				String className = (String)cb.getSelectedItem();
				
				String[] columnNames = {"Method","Events"};
				Object[][] data = eventBindingController.getTable(className);
				// Overriding isCellEditable to return false keeps clicks from starting a cell
				// edit, so a click only selects the row and reaches the mouse listener.
				tableModel = new DefaultTableModel(data, columnNames) {
					public boolean isCellEditable(int row, int column) {
						return false;
					}
				};
				table.setModel(tableModel);
			}
		});
		
		String className = (String)comboBox.getSelectedItem();
		String[] columnNames = {"Method","Events"};
		// The first table is built for the combo's initial selection, which is the first class
		// name when the list is not empty.
		Object[][] data = eventBindingController.getTable(className);
		tableModel = new DefaultTableModel(data, columnNames) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(tableModel);
		table.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		table.getTableHeader().setFont(new Font("Times New Roman", Font.PLAIN, 18));
		table.setBounds(264, 307, 1, 1);
		table.setRowHeight(25);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// rowAtPoint and columnAtPoint return -1 for points outside any cell, such as the
				// empty area below the last row, so those clicks open nothing.
				int row = table.rowAtPoint(evt.getPoint());
	            int col = table.columnAtPoint(evt.getPoint());
	            if (row >= 0 && col >= 0) {
	            	String className = comboBox.getSelectedItem().toString();
	            	// The method name is always taken from column 0, so a click on the Events cell
	            	// opens the same method as a click on its Method cell.
	            	String methodName = table.getValueAt(row, 0).toString();
	            	FireEventsEditor editor = new FireEventsEditor(className, methodName);
					dispose();
					editor.setVisible(true);
	            }
			}
		});
		contentPane.add(table);
		
		// Wrapping the table in a scroll pane moves it into the pane's viewport, so the table is
		// shown with its header inside the scroll pane's bounds.
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBounds(33, 231, 761, 180);
		contentPane.add(scrollPane);
	}
}
