/*
 * Base panel for wizard steps, holding the dialog they call back into.
 */
package app.dialog;

import javax.swing.JPanel;

class WizardStep extends JPanel {
    protected ImportBookmarksDialog wizard;
    WizardStep(ImportBookmarksDialog wizard) {
		super(); this.wizard = wizard; } }
