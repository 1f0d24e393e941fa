package app.dialog;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

/** Manages the mouse and key given settings for linked info. */
final class LinkToggleListener extends MouseAdapter implements KeyListener {
	/** The <CODE>LinkOptions</CODE> object toggled. */
	private LinkOptions options;
	/**
	* Constructs a <CODE>LinkToggleListener</CODE>.
    * @param options The new <CODE>LinkOptions</CODE> object.
	*/
	LinkToggleListener(LinkOptions options) {
		  this.options = options; }
	/** Toggles the state of group accordingly. */
	public final void mouseClicked(MouseEvent e) {
		 setOptionsEnabled(e.getComponent()); }
	public final void keyReleased(KeyEvent e) { }
	public final void keyTyped(KeyEvent e) { }
	/** Toggles the state of group accordingly. */
	public final void keyPressed(KeyEvent e) {
	   // On key press the checkbox has not flipped yet. It is flipped briefly so the options
	   // follow the state it is about to take, then flipped back so its own handling does the real
	   // toggle.
	   if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			  final JToggleButton button = (JToggleButton)e.getComponent();
			  button.setSelected(!button.isSelected());
			  setOptionsEnabled(button);
			  button.setSelected(!button.isSelected()); } }
    /**  Toggles the state of initial options.
	   * @param comp The relevant user interface object.
	   */
	private void setOptionsEnabled(Component comp) {
		  // comp must be a JToggleButton, or a ClassCastException is thrown.
		  final boolean enabled = ((JToggleButton)comp).isSelected();
		  options.awayButton.setEnabled(enabled);
		  options.towardsButton.setEnabled(enabled);
		  options.bothButton.setEnabled(enabled); } }
