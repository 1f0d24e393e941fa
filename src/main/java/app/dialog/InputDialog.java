package app.dialog;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

import mapper.MapFrame;

  /**
 * provides a text input dialog. Users can type data directly into the
 * text field, and on closing with 'OK', the text will be available
 * for retrieval.
 */
public class InputDialog extends BaseDialog implements ActionListener,
   KeyListener {
	private static final long serialVersionUID = 0L;

	/** The field into which users add input text. */
	 private JTextField inputField;
       /**
       * Constructs a modal <CODE>InputDialog</CODE>.
       * @param title A suitable title for the dialog box.
       * @param text A message to be displayed in the dialog.
       */
 public InputDialog(MapFrame frame,
      String title, String text, boolean modal) {
		 // The modal argument is ignored; this dialog is always modal.
		 super(frame, title, text, true); }
	/** This constructor additionally establishes the modal
	* flag.
	* @param title The title to be used for the dialog.
	* @param modal The modal flag.
	*/
	public InputDialog(MapFrame frame, String title, boolean modal) {
		super(frame, title, modal); }
   /** Builds the contents of the dialog, displaying
   * the input field.
     */
	protected void buildContent() {
		  // The field exists only after this runs, so getText and setText fail with a
		  // NullPointerException if called earlier.
		  inputField = createInputField();
          add("Center", inputField);
		  pack(); }
   /**
	* Creates the input text field.
	*/
	final JTextField createInputField() {
	    // Enter in the field fires actionPerformed on this dialog; keys go to its key handlers.
	    JTextField inputField = createTextField(30);
		  inputField.selectAll();
		  inputField.addActionListener(this);
		  inputField.addKeyListener(this);
		  return inputField; }
	/**
   * Returns the text entered into the dialog by the user.
   */
	public final String getText() {
		  return inputField.getText(); }
	/**
	 * Establishes the text to be entered into the dialog.
	 * @param s A <CODE>String</CODE> to be used as initial content
	 * @see #getText
   */
	public final void setText(String s) {
		  inputField.setText(s); }
       /**
     * Returns the input text field.
	 * @see #setInputField
	 */
	protected final JTextField getInputField() {
		return inputField; }
   /**
    * Establishes the text field displayed in the dialog.
    * @param inputField The TextField.
	* @see #getInputField
    */
	protected final void setInputField(JTextField inputField) {
		  this.inputField = inputField; } }
