/*
 * Shows the second wizard screen for defining firing events by browsing rather than importing
 * them. One combo box lists the class names returned by getAllProperty, and a second lists the
 * methods getMethodList gives for the chosen class. Changing the class rebuilds the method list,
 * and choosing a method closes this frame and opens a FireEventsEditor for that class and method.
 * Ticking the import checkbox swaps to the table-based import screen. Prev Step returns to the
 * environment step, and Next Step builds method utilities before opening the scenario screen.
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
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class EventsDefinition extends JFrame {

	private JPanel contentPane;
	/**
	 * comboBox_method is read by the class combo's listener, which swaps in a fresh model whenever
	 * the class changes.
	 */
	private JComboBox comboBox_class, comboBox_method;
	private DefaultComboBoxModel comboBoxModel_class, comboBoxModel_method;
	private static final ConfigController configController = new ConfigController();
	private static final EventBindingController eventBindingController = new EventBindingController();
	private static final JScenarioBindingController jscenarioBindingController = new JScenarioBindingController();
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					EventsDefinition frame = new EventsDefinition();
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
	public EventsDefinition() {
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
				// Tasks on this single-thread executor run in order, so ScenarioDefinition is only
				// created after methodUtilsBuilder has finished.
				ExecutorService executorService = Executors.newSingleThreadExecutor();
				
				Runnable task1 = () -> jscenarioBindingController.methodUtilsBuilder();
				executorService.execute(task1);
				
				// Disposing and creating frames must happen on the event thread, hence invokeLater
				// from the worker.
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
				// Prev Step runs directly on the event thread and opens a fresh
				// EnvironmentSetting, which reloads its directory from the configuration.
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
		// Unticked is set before the listener is attached, so building this frame never triggers
		// the swap.
		chckbxYes.setSelected(false);
		chckbxYes.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		chckbxYes.setBounds(671, 125, 113, 25);
		contentPane.add(chckbxYes);
		chckbxYes.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
				// Only ticking acts: the frame replaces itself with the import screen, where the
				// box starts ticked.
				if (chckbxYes.isSelected()) {
					dispose();
					EventsDefinitionWithImport ed = new EventsDefinitionWithImport();
			        ed.setVisible(true);
				}
			}
		});
		
		JLabel lblExample = new JLabel("Browsing by class and method name : ");
		lblExample.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		lblExample.setBounds(33, 186, 289, 32);
		contentPane.add(lblExample);
				
		
		JLabel lblSelectClassTo = new JLabel("1. Select Class to browse:");
		lblSelectClassTo.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		lblSelectClassTo.setBounds(61, 250, 289, 32);
		contentPane.add(lblSelectClassTo);
		
		List<String> keys = eventBindingController.getAllProperty();
		// Sizing the array to the list lets toArray fill it in place, and the class names keep the
		// list's order.
		String[] classStr = new String[keys.size()];
		classStr = keys.toArray(classStr);
		
		comboBoxModel_class = new DefaultComboBoxModel<String>(classStr);
		comboBox_class = new JComboBox<String>(comboBoxModel_class);
		comboBox_class.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		comboBox_class.setBounds(342, 255, 452, 22);
		contentPane.add(comboBox_class);
		comboBox_class.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each class change builds a new method model for the newly selected class and
				// installs it on comboBox_method, dropping the previous method list.
				JComboBox cb = (JComboBox)e.getSource();
				String className = (String)cb.getSelectedItem();
				List<String> methods = eventBindingController.getMethodList(className);
				String[] methodStr = new String[methods.size()];
				methodStr = methods.toArray(methodStr);
			
				comboBoxModel_method = new DefaultComboBoxModel<String>(methodStr);
				comboBox_method.setModel(comboBoxModel_method);
			}
		});
		
		JLabel lblSelectMethod = new JLabel("2. Select Method to browse:");
		lblSelectMethod.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		lblSelectMethod.setBounds(61, 310, 289, 32);
		contentPane.add(lblSelectMethod);
		
		// A DefaultComboBoxModel built from a non-empty array selects its first item, so the
		// initial method list belongs to the first class in the box.
		String className = (String)comboBox_class.getSelectedItem();
		List<String> methods = eventBindingController.getMethodList(className);
		String[] methodStr = new String[methods.size()];
		methodStr = methods.toArray(methodStr);
		
		comboBoxModel_method = new DefaultComboBoxModel<String>(methodStr);
		comboBox_method = new JComboBox<String>(comboBoxModel_method);
		comboBox_method.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		comboBox_method.setBounds(342, 315, 452, 22);
		contentPane.add(comboBox_method);
		comboBox_method.addActionListener(new ActionListener() {
			// Picking a method reads both combo selections, opens a FireEventsEditor for that
			// class and method pair, and disposes this frame.
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox)e.getSource();
				String methodName = (String)cb.getSelectedItem();
				
				String classNameStr = comboBox_class.getSelectedItem().toString();
				String methodNameStr = comboBox_method.getSelectedItem().toString();
				FireEventsEditor editor = new FireEventsEditor(classNameStr, methodNameStr);
				dispose();
				editor.setVisible(true);
			}
		});		
	}
}
