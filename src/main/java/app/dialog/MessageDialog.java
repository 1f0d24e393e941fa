package app.dialog;

import mapper.MapFrame;

 /** provides a modal dialog. The user needs to do something. */
public final class MessageDialog extends InfoDialog {
	private static final long serialVersionUID = 0L;

	/** A message to display following the first information. */
	 private String text;
    /**
    * Constructs a message dialog.
	*@param title A title for the dialog.
	 * @param requestQuestion An initial question for user.
	 * @param text Additional text to display.
    */
public MessageDialog(MapFrame frame,
      String title, String requestQuestion, String text, boolean modal) {
		 // The modal argument is ignored; always modal. requestQuestion goes to the superclass as
		 // its text. The extra text is kept for buildContent.
		 super(frame, title, requestQuestion, true); this.text = text; }
 /**
  * Constructs a custom content for the super class <code>
  * InfoDialog</code> and in here the <code>Dialog</code>.
  *@see #createLabel
  */
  protected final void buildContent() {
	 // Adds the extra text as a label.
	 createLabel(text); }
	/** Dialog has no Cancel button. */
	final boolean hasCancelButton() {
	  return false; } }
