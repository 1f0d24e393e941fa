/*
 * Handles a choice in the look-and-feel combo box by mapping its display name to a class name. It
 * then schedules LookAndFeelUpdater on the event queue with invokeLater, so the switch runs after
 * the current event has been handled.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

	final class LookAndFeelChangeListener implements ActionListener {
		ExtrasDialog dialog;
		private final TreeMap lookAndFeelClasses;
		
		LookAndFeelChangeListener(ExtrasDialog dialog, TreeMap lookAndFeelClasses) {
			this.dialog = dialog;
			this.lookAndFeelClasses = lookAndFeelClasses;
        }

		@Override
		public final void actionPerformed(ActionEvent event) {
			String selectedLookAndFeelName = (String) ((JComboBox) event
					.getSource()).getSelectedItem();
			String selectedLookAndFeelClass = (String) lookAndFeelClasses
					.get(selectedLookAndFeelName);
			SwingUtilities.invokeLater(new LookAndFeelUpdater(this,
					selectedLookAndFeelClass));
		}
	}
