/*
 * Shows the first wizard screen, where the user picks the JScenario directory, pre-filled from the
 * stored configuration. Next Step hands three tasks to a one-thread executor. They store the
 * directory and its IUT subdirectory in the configuration, then scan that IUT directory through
 * the event binding controller. Only after that do they replace this frame with the import-style
 * event definition screen on the event thread. The clean button runs the reset controller while
 * Next Step is disabled, and the three static controllers are shared by every instance of this
 * frame.
 */
package layout;

import controller.ConfigController;
import controller.EventBindingController;
import controller.ResetController;
import Utils.ConstantsUtil;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;

public class EnvironmentSetting extends JFrame {

	private JPanel contentPane;
	private JTextField txtJScenarioDirectory;
	
	private static final ConfigController configController = new ConfigController();
	private static final EventBindingController eventBindingController = new EventBindingController();
	private static final ResetController resetController = new ResetController();
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					EnvironmentSetting frame = new EnvironmentSetting();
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
	public EnvironmentSetting() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(200, 200, 850, 600);
		setTitle("JScenario");
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, each component below is placed only by its own setBounds call.
		contentPane.setLayout(null);
		
		JLabel lblStep = new JLabel("Step 1 : Set up the testing environment");
		lblStep.setFont(new Font("Times New Roman", Font.BOLD, 18));
		lblStep.setBounds(33, 38, 317, 32);
		contentPane.add(lblStep);
		
		JButton btnNextStep = new JButton("Next Step");
		btnNextStep.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent event) {
				// A single-thread executor runs the three tasks one after another in submission
				// order. That is what lets the scan read the value the first task wrote, and what
				// makes the frame switch wait for the scan.
				ExecutorService executorService = Executors.newSingleThreadExecutor();
				Runnable task = () -> {
					configController.write(ConstantsUtil.JScenarioDirectory, txtJScenarioDirectory.getText());
					// The IUT directory is always the chosen directory plus "/IUT", so a field
					// holding js is stored as js/IUT.
					configController.write(ConstantsUtil.IUTDirectory, txtJScenarioDirectory.getText() + "/IUT");
				};
				executorService.execute(task);
				
				// Reads back the IUT path just written to the configuration rather than the text
				// field, so the scan uses whatever the configuration holds after the write.
				Runnable task1 = () -> eventBindingController.getAllClasses(new File(configController.read(ConstantsUtil.IUTDirectory)));
				executorService.execute(task1);
				
				// Posts to the event thread because Swing frames must be disposed and created
				// there. Being queued after the scan, the next screen is only built once
				// getAllClasses has returned.
				Runnable task2 = () -> EventQueue.invokeLater(() -> {
					dispose();
					EventsDefinitionWithImport ed = new EventsDefinitionWithImport();
			        ed.setVisible(true);
				});
				executorService.execute(task2);
				executorService.shutdown();
			}
		});
		btnNextStep.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		btnNextStep.setBounds(671, 437, 123, 45);
		contentPane.add(btnNextStep);
		
		JLabel lblJsenarioDirectory = new JLabel("JSenario Directory :");
		lblJsenarioDirectory.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		lblJsenarioDirectory.setBounds(33, 186, 150, 32);
		contentPane.add(lblJsenarioDirectory);
		
		txtJScenarioDirectory = new JTextField();
		txtJScenarioDirectory.setColumns(10);
		txtJScenarioDirectory.setBounds(196, 192, 416, 22);
		contentPane.add(txtJScenarioDirectory);
		// Pre-fills the field with the directory saved in the configuration, so returning to this
		// step shows the last stored choice.
		txtJScenarioDirectory.setText(configController.read(ConstantsUtil.JScenarioDirectory));		
		
		JButton btnGet = new JButton("File");
		btnGet.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser(FileSystemView.getFileSystemView().getHomeDirectory());
				// Files are accepted as well as directories, and the selected path is copied into
				// the field unchanged; cancelling leaves the field as it was.
				chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				int returnValue = chooser.showOpenDialog(null);
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					File selectedFile = chooser.getSelectedFile();
					txtJScenarioDirectory.setText(selectedFile.toString());
				}
			}
		});
		btnGet.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		btnGet.setBounds(654, 191, 97, 25);
		contentPane.add(btnGet);
		
		JButton btnClean = new JButton("Clean Testing Environment");
		btnClean.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		btnClean.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ExecutorService executorService = Executors.newSingleThreadExecutor();
				Runnable task = () -> {
					// The disable is queued on the event thread before cleanAll starts. The
					// re-enable task below runs only after cleanAll returns, since both tasks
					// share the one worker thread.
					EventQueue.invokeLater(() -> btnNextStep.setEnabled(false));
					resetController.cleanAll();
				};
				executorService.execute(task);
				
				Runnable task1 = () -> EventQueue.invokeLater(() -> btnNextStep.setEnabled(true));
				executorService.execute(task1);
				executorService.shutdown();
			}
		});
		btnClean.setBounds(33, 121, 235, 32);
		contentPane.add(btnClean);
		
		
	}
}
