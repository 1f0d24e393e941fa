/*
 * Applies a look and feel by class name and refreshes the ExtrasDialog. lookAndFeelName is
 * recorded only when setLookAndFeel succeeds, but the application update, the component tree
 * refresh and the final pack run either way.
 */
package app.dialog;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

final class LookAndFeelUpdater implements Runnable {
	private LookAndFeelChangeListener owner;
	private final String className;

	LookAndFeelUpdater(LookAndFeelChangeListener listener, String className) {
		this.owner = listener;
		this.className = className;
	}

	@Override
	public final void run() {
		try {
			UIManager.setLookAndFeel(className);
			owner.dialog.lookAndFeelName = this.className;
			owner.dialog.pack();
		} catch (Exception e) {
			// a look and feel that cannot be set is ignored
		}
		this.owner.dialog.getApplication().updateLookAndFeel();
		SwingUtilities.updateComponentTreeUI(this.owner.dialog);
		this.owner.dialog.pack();
	}
}
