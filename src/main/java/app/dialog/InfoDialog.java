package app.dialog;

import mapper.MapFrame;

/**  provides an information dialog -- can be closed only by ok button. */
public class InfoDialog extends QuestionDialog {
	private static final long serialVersionUID = 0L;

	/**
	* Constructs a <CODE>InfoDialog</CODE>.
	* @param text A message to be displayed in the dialog.
    */
  public InfoDialog(MapFrame frame, String title, String text, boolean modal) {
		super(frame, title, text, modal); }
	/**
	* Displays the given message in a modeless information dialog box.
	* @param text A message to be displayed in the dialog.
	*/
	public static void showInfo(MapFrame frame, String text) {
		// Modeless, so the caller is not blocked. buildDialog must run before setVisible, or the
		// dialog appears empty.
		final InfoDialog dialog = new InfoDialog(frame, "Information", text, false);
		dialog.buildDialog();
		dialog.setVisible(true); }
    	/** Dialog has no cancel button.  */
		boolean hasCancelButton() {
		  return false; } }
