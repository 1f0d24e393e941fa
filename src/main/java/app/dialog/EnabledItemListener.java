package app.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**  Responds when checkbox for calling outside process state changes. */
final class EnabledItemListener implements ItemListener {
  /** Outer dialog sent in at top level constructor. */
	private AspectDialog dialog;
  EnabledItemListener(AspectDialog dialog) { this.dialog = dialog; }
   /**
   * Responds by enabling or disabling the prefix box as appropriate.
   *<p>Switches the prefix text field and label on or off.
   */
	public final void itemStateChanged(ItemEvent event) {
	 // Both are enabled exactly while the checkbox is selected; a deselect event disables them.
	 dialog.prefixField.setEnabled(event.getStateChange()==ItemEvent.SELECTED);
	 dialog.prefixLabel.setEnabled(event.getStateChange()==ItemEvent.SELECTED); } }
