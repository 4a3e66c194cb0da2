/*
 * Shows a class's source, loaded with eventBindingController.getClassContent(className), in an
 * editable pane where every occurrence of methodName is highlighted in yellow. Save reads the
 * edited text on the Swing thread and queues three tasks on one background thread in a fixed
 * order: write the file, rescan the classes under the configured IUT directory, then switch back
 * to EventsDefinitionWithImport on the event thread. Cancel hides the dialog and opens that screen
 * at once, and the windowClosed listener opens it too when the dialog is disposed.
 */
package layout;

import controller.ConfigController;
import controller.EventBindingController;
import Utils.ConstantsUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class FireEventsEditor extends JDialog {

	private final JPanel contentPanel = new JPanel();

	/**
	 * Static, so every dialog instance shares one pair of controllers.
	 */
	private static final ConfigController configController = new ConfigController();
	private static final EventBindingController eventBindingController = new EventBindingController();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {

			// The standalone launcher uses the fixed names "test" and "test" for both the label
			// and the class content lookup.
			String className = "test";
			String methodName = "test";

			FireEventsEditor dialog = new FireEventsEditor(className, methodName);
			// DISPOSE_ON_CLOSE makes the window's close button dispose the dialog, which is what
			// fires the windowClosed listener registered in the constructor.
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 
	 * Create the dialog.
	 */
	public FireEventsEditor(String className, String methodName) {

		// windowClosed fires only after the dialog is disposed, not when it is merely hidden, so
		// the setVisible(false) calls in Save and Cancel do not reach this listener.
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosed(WindowEvent e) {
				EventsDefinitionWithImport ed = new EventsDefinitionWithImport();
				ed.setVisible(true);
			}
		});

		setBounds(200, 200, 850, 600);
		setTitle("JScenario");
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout every component is placed only by its setBounds rectangle, so nothing
		// reflows when the dialog is resized.
		contentPanel.setLayout(null);

		JLabel lblStep = new JLabel("Please add implementation for firing events : ");
		lblStep.setBounds(33, 38, 364, 32);
		lblStep.setFont(new Font("Times New Roman", Font.BOLD, 18));
		contentPanel.add(lblStep);

		JLabel lblMethod = new JLabel(className + " -> " + methodName);
		lblMethod.setBounds(33, 121, 761, 32);
		lblMethod.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		contentPanel.add(lblMethod);

		JLabel lblExample = new JLabel("Example : FireEvent.FireAnEvent(\"Event Name\",new ArrayList<Object>(\"Parameter Mapping\"))");
		lblExample.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		lblExample.setBounds(33, 186, 761, 32);
		contentPanel.add(lblExample);

		final JEditorPane editorPane = new JEditorPane();
		editorPane.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		editorPane.setBounds(264, 307, 1, 1);
		editorPane.setText(eventBindingController.getClassContent(className));
		// Must run after setText, because highlight searches the document's current text and
		// anchors its highlights to those offsets.
		highlight(editorPane, methodName);
		contentPanel.add(editorPane);

		// Wrapping the pane makes the scroll pane's viewport its parent, which removes it from
		// contentPanel, so the bounds set above have no effect.
		JScrollPane scrollPane = new JScrollPane(editorPane);
		scrollPane.setBounds(33, 231, 761, 180);
		contentPanel.add(scrollPane);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("Save");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						// The text is read here on the event thread, before the background tasks
						// run on another thread.
						String editorContent = editorPane.getText();

						// A single-thread executor runs tasks one at a time in submission order,
						// so the save finishes before the rescan starts and the screen switch
						// comes last.
						ExecutorService executorService = Executors.newSingleThreadExecutor();

						Runnable task = () -> eventBindingController.saveFile(className, editorContent);
						executorService.execute(task);

						Runnable task1 = () -> eventBindingController
								.getAllClasses(new File(configController.read(ConstantsUtil.IUTDirectory)));
						executorService.execute(task1);

						// The UI change is posted back with invokeLater because Swing components
						// must be touched on the event thread.
						Runnable task2 = () -> EventQueue.invokeLater(() -> {
							setVisible(false);
							EventsDefinitionWithImport ed = new EventsDefinitionWithImport();
							ed.setVisible(true);
						});
						executorService.execute(task2);

						// shutdown accepts no new tasks but lets the three queued ones finish,
						// after which the executor's thread ends.
						executorService.shutdown();
					}
				});
				okButton.setActionCommand("Save");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setVisible(false);
						EventsDefinitionWithImport ed = new EventsDefinitionWithImport();
						ed.setVisible(true);
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

	/**
	 * Marks each non-overlapping match of pattern with a yellow highlight and leaves any existing
	 * highlights in place. The search resumes just past each match, so "aaaa" with pattern "aa" is
	 * highlighted at 0–2 and 2–4, while "aaa" gets only 0–2. A null pattern throws at isEmpty, and
	 * a BadLocationException is ignored.
	 */
	public static void highlight(JTextComponent textComp, String pattern) {
		try {
			Highlighter hilite = textComp.getHighlighter();
			Document doc = textComp.getDocument();
			String text = doc.getText(0, doc.getLength());
			int pos = 0;

			// An empty pattern would never advance the search
			if (pattern.isEmpty()) {
				return;
			}

			// Search for pattern
			while ((pos = text.indexOf(pattern, pos)) >= 0) {
				// Apply a yellow highlight around each occurrence of the pattern
				hilite.addHighlight(pos, pos + pattern.length(),
						new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW));
				pos += pattern.length();
			}
		} catch (BadLocationException e) {
		}
	}
}
