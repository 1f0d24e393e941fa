package app.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import mapper.DimensionManager;
import mapper.Messages;

 /** last step in bookmark import, provides for project choice */

final class ProjectStep extends WizardStep {
  private JTextArea infoArea;
   private JRadioButton newProjectButton;
  ProjectStep(ImportBookmarksDialog wizard) {
	 super(wizard);
	 setBorder(new TitledBorder(new BevelBorder(BevelBorder.RAISED),
       Messages.get("Step3")));
	  setLayout(new BorderLayout());
	  final JPanel controlPanel = new JPanel(new BorderLayout());
	  controlPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
	  infoArea = wizard.createMessageArea("");
	  controlPanel.add(infoArea, BorderLayout.CENTER);
	  final JPanel buttonPanel = new JPanel(new GridLayout(2, 1));
	  final ButtonGroup buttons = new ButtonGroup();
	  // This button is not stored; the group keeps the two choices exclusive, so only the other
	  // one needs reading.
	  wizard.createRadioButton(buttonPanel, buttons, "UseCurrentProject");
	  newProjectButton = wizard.createRadioButton(buttonPanel, buttons,
      "MakeNewProject");
	  controlPanel.add(buttonPanel, BorderLayout.SOUTH);
	  add(controlPanel, BorderLayout.WEST); }  // end constructor
  /** Updates any information available about the chosen parent dimension  */
  final void refresh() {
	 final DimensionManager dimManager = wizard.getFrame().getDimensions();
	 final String name =
      wizard.createStrategy(wizard.getFrame()).getName();
	  infoArea.setText(dimManager.findDimension(name) == null
		&& dimManager.findDimension("URL") == null
		 ? Messages.get("WhichProject1a") + name
          + Messages.get("WhichProject1b") +"URL"+
                   Messages.get("WhichProject1c")
			+ Messages.get("UseCurrentProject")
                   + Messages.get("WhichProject1d") +
                    Messages.get("WhichProjectOr")
		 : dimManager.findDimension(name) == null ?
         projectMessage(name)
		  : dimManager.findDimension("URL") == null
			  ? projectMessage("URL")
			  : Messages.get("WhichProject3"));  // end of setText()
 // Message lengths differ between cases, so the dialog is resized to fit.
 wizard.pack(); }
	/** Provides a standard message for the project stage.
	* @param s The name of the project parent dimension.
	*/
	private static String projectMessage(String s) {
	 return Messages.get("WhichProject2a") + s
		  + Messages.get("WhichProject2b")
		  + Messages.get("UseCurrentProject")
		  + Messages.get("WhichProject2c")
		  + Messages.get("WhichProjectOr"); }
	/** Returns true if the current imported data are to go into a completely
	* new project.
	*/
  final boolean isNewProject() {
	 return newProjectButton.isSelected(); }
}
