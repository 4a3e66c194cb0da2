/*
 * Shows a Swing dialog for scenarios in one of two modes. The no-argument constructor creates a
 * new scenario. The (className, scenarioName) constructor reviews, updates or deletes an existing
 * one. Both constructors place their components by absolute bounds. Save and Delete read the form
 * on the event thread, then give the controller call to a single-thread executor. A second task is
 * queued after it that closes this dialog and opens ScenarioDefinition. Because the executor has
 * one thread, the window switch runs only after the controller call has returned.
 */
package layout;

import controller.EventBindingController;
import controller.ScenarioBindingController;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ScenarioEditor extends JDialog {
  private final JPanel contentPanel = new JPanel();
  /**
   * Each constructor assigns new components to these fields before laying them out, and the Save
   * listeners read the fields when clicked, so they see those components.
   */
  private JTextField txtScenarioName = new JTextField();
  private JComboBox comboBox = new JComboBox();
  private JEditorPane editorPane = new JEditorPane();
  private JCheckBox chckbxOn = new JCheckBox();

  /**
   * Both controllers are static, so every ScenarioEditor instance shares them; they are built once
   * when the class loads.
   */
  private static final EventBindingController eventBindingController =
      new EventBindingController();
  private static final ScenarioBindingController scenarioBindingController =
      new ScenarioBindingController();

  /** Launch the application. */
  public static void main(String[] args) {
    try {
      // Opens review mode with placeholder names, so the controller lookups in that constructor
      // run straight away.
      ScenarioEditor dialog = new ScenarioEditor("test", "test");
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.setVisible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Create the dialog. */
  @SuppressWarnings("unchecked")
  public ScenarioEditor() {
    setBounds(200, 200, 850, 600);
    setTitle("JScenario");

    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    // With a null layout, each component appears only where its setBounds puts it, and nothing
    // reflows when the dialog is resized.
    contentPanel.setLayout(null);

    JLabel lblStep = new JLabel("Please define a scenario : ");
    lblStep.setBounds(33, 38, 364, 32);
    lblStep.setFont(new Font("Times New Roman", Font.BOLD, 18));
    contentPanel.add(lblStep);

    JLabel lblScenarioName = new JLabel("New scenario name : ");
    lblScenarioName.setBounds(33, 121, 289, 32);
    lblScenarioName.setFont(new Font("Times New Roman", Font.PLAIN, 18));
    contentPanel.add(lblScenarioName);

    txtScenarioName = new JTextField();
    txtScenarioName.setBounds(378, 127, 416, 22);
    contentPanel.add(txtScenarioName);
    txtScenarioName.setColumns(10);

    JLabel lblBrowingByClass = new JLabel("Select a contract :");
    lblBrowingByClass.setFont(new Font("Times New Roman", Font.PLAIN, 18));
    lblBrowingByClass.setBounds(33, 186, 330, 32);
    contentPanel.add(lblBrowingByClass);

    // The contract choices come from the controller; an empty list gives an empty combo, and Save
    // then reads a null class name.
    List<String> keys = eventBindingController.getAllProperty();
    String[] classStr = new String[keys.size()];
    // The array is sized to the list, so toArray fills and returns that same array.
    classStr = keys.toArray(classStr);
    comboBox = new JComboBox(classStr);
    comboBox.setFont(new Font("Times New Roman", Font.PLAIN, 18));
    comboBox.setBounds(342, 191, 452, 22);
    contentPanel.add(comboBox);

    editorPane = new JEditorPane();
    editorPane.setFont(new Font("Times New Roman", Font.PLAIN, 18));
    // These bounds do not matter: the JScrollPane below adopts the pane, which moves it out of
    // contentPanel, so the visible editor is the 761x180 scroll area.
    editorPane.setBounds(264, 307, 1, 1);
    contentPanel.add(editorPane);

    JScrollPane scrollPane = new JScrollPane(editorPane);
    scrollPane.setBounds(33, 231, 761, 180);
    contentPanel.add(scrollPane);
    
    chckbxOn = new JCheckBox("On");
    // New scenarios start switched on.
    chckbxOn.setSelected(true);
    chckbxOn.setFont(new Font("Times New Roman", Font.PLAIN, 18));
    chckbxOn.setBounds(33, 454, 113, 25);
    contentPanel.add(chckbxOn);
    
    JPanel buttonPane = new JPanel();
    buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
    getContentPane().add(buttonPane, BorderLayout.SOUTH);

    JButton okButton = new JButton("Save");
    okButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // All field values are read here on the event thread, because the background tasks
            // below must not touch Swing components.
            String scenarioName = txtScenarioName.getText();

            String className = (String) comboBox.getSelectedItem();
            String editorContent = editorPane.getText();
            boolean status = chckbxOn.isSelected();
            
            // A true result means the name is taken, so the scenario is created only when the
            // check returns false.
            if (!scenarioBindingController.checkScenarioName(scenarioName)) {
              // The single worker thread runs tasks in submission order, so createScenario
              // finishes before the window-switch task is queued to the event thread.
              ExecutorService executorService = Executors.newSingleThreadExecutor();
              Runnable task = () -> scenarioBindingController.createScenario(
                  scenarioName, className,  editorContent, status);
              executorService.execute(task);
              Runnable task1 =
                  () -> EventQueue.invokeLater(() -> {
                    // invokeLater moves the dispose and the new window back onto the event thread.
                    ScenarioEditor.this.dispose();
                    ScenarioDefinition sd = new ScenarioDefinition();
                    sd.setVisible(true);
                  });
              executorService.execute(task1);
              // shutdown lets both queued tasks run to completion and then lets the worker thread
              // end; the executor accepts no further tasks.
              executorService.shutdown();                           
            } else {
              // With a null parent the message is centred on the screen; for the name Demo it
              // reads "Demo already exists. ".
              JOptionPane.showMessageDialog(
                  null,
                  new StringBuilder(String.valueOf(scenarioName)).append(" already exists. ").toString(),
                  "Duplicate Scenario Name",
                  JOptionPane.ERROR_MESSAGE);
            }
          }
        });
    okButton.setActionCommand("Save");
    buttonPane.add(okButton);
    // Pressing Enter anywhere in the dialog triggers Save.
    getRootPane().setDefaultButton(okButton);

    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Cancel calls no controller and switches windows directly, since it is already on the
            // event thread.
            ScenarioEditor.this.dispose();
            ScenarioDefinition sd = new ScenarioDefinition();
            sd.setVisible(true);
          }
        });
    cancelButton.setActionCommand("Cancel");
    buttonPane.add(cancelButton);
  }

  /** Create the dialog. */
  @SuppressWarnings("unchecked")
  public ScenarioEditor(String className, String scenarioName) {
    setBounds(200, 200, 850, 600);
    setTitle("JScenario");

    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    contentPanel.setLayout(null);

    JLabel lblStep = new JLabel("Please review an existing scenario : ");
    lblStep.setBounds(33, 38, 364, 32);
    lblStep.setFont(new Font("Times New Roman", Font.BOLD, 18));
    contentPanel.add(lblStep);

    JLabel lblScenarioName = new JLabel("Scenario name : ");
    lblScenarioName.setBounds(33, 121, 289, 32);
    lblScenarioName.setFont(new Font("Times New Roman", Font.PLAIN, 18));
    contentPanel.add(lblScenarioName);

    txtScenarioName = new JTextField();
    txtScenarioName.setBounds(378, 127, 416, 22);
    txtScenarioName.setText(scenarioName);
    // The name and contract fields are read-only, because update and delete use the constructor
    // arguments and not these fields.
    txtScenarioName.setEditable(false);
    contentPanel.add(txtScenarioName);
    txtScenarioName.setColumns(10);

    JLabel lblBrowingByClass = new JLabel("Contract name :");
    lblBrowingByClass.setFont(new Font("Times New Roman", Font.PLAIN, 18));
    lblBrowingByClass.setBounds(33, 186, 330, 32);
    contentPanel.add(lblBrowingByClass);

    JTextField textField1 = new JTextField();
    textField1.setEditable(false);
    textField1.setBounds(378, 191, 416, 22);
    textField1.setText(className);
    contentPanel.add(textField1);
    textField1.setColumns(10);

    JButton btnDelete = new JButton("Delete");
    btnDelete.setFont(new Font("Times New Roman", Font.PLAIN, 18));
    btnDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The deletion runs as soon as the button is clicked, with the same ordering as Save:
        // delete first, then return to ScenarioDefinition.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Runnable task = () -> scenarioBindingController.deleteScenario(scenarioName, className);
        executorService.execute(task);
        Runnable task1 =
            () -> EventQueue.invokeLater(() -> {
              ScenarioEditor.this.dispose();
              ScenarioDefinition sd = new ScenarioDefinition();
              sd.setVisible(true);
            });
        executorService.execute(task1);
        executorService.shutdown();
      }
    });
    btnDelete.setBounds(697, 454, 97, 25);
    contentPanel.add(btnDelete);
    
    editorPane = new JEditorPane();
    editorPane.setBounds(264, 307, 1, 1);
    // Content and status are loaded synchronously on the thread that builds the dialog. The
    // content is looked up by scenario name only, and the status by contract and name.
    editorPane.setText(scenarioBindingController.getEditableScenarioContent(scenarioName));
    contentPanel.add(editorPane);

    JScrollPane scrollPane = new JScrollPane(editorPane);
    scrollPane.setBounds(33, 231, 761, 180);
    contentPanel.add(scrollPane);
    
    // Unlike create mode, the initial state comes from the stored status rather than defaulting to
    // on.
    chckbxOn = new JCheckBox("On");
    chckbxOn.setFont(new Font("Times New Roman", Font.PLAIN, 18));
    chckbxOn.setBounds(33, 454, 113, 25);
    chckbxOn.setSelected(scenarioBindingController.getScenarioStatus(className, scenarioName));
    contentPanel.add(chckbxOn);

    JPanel buttonPane = new JPanel();
    buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
    getContentPane().add(buttonPane, BorderLayout.SOUTH);

    JButton okButton = new JButton("Save");
    okButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            
            // Only the text and the On state are read from the form; name and contract come from
            // the constructor arguments.
            String editorContent = editorPane.getText();
            boolean status = chckbxOn.isSelected();
            
            // This uses the same one-thread ordering as create, so updateScenario completes before
            // this dialog closes.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            Runnable task = () -> scenarioBindingController.updateScenario(
                scenarioName, className, editorContent, status);
            executorService.execute(task);
            Runnable task1 =
                () -> EventQueue.invokeLater(() -> {
                  ScenarioEditor.this.dispose();
                  ScenarioDefinition sd = new ScenarioDefinition();
                  sd.setVisible(true);
                });
            executorService.execute(task1);
            executorService.shutdown();
          }
        });
    okButton.setActionCommand("Save");
    buttonPane.add(okButton);
    // Enter triggers Save here too, which writes the edited content straight away.
    getRootPane().setDefaultButton(okButton);

    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Discards any edits without calling the controller and reopens ScenarioDefinition.
            ScenarioEditor.this.dispose();
            ScenarioDefinition sd = new ScenarioDefinition();
            sd.setVisible(true);
          }
        });
    cancelButton.setActionCommand("Cancel");
    buttonPane.add(cancelButton);
  }
}
