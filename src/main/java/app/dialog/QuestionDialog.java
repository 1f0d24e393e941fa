/*
 * Dialog that shows a localized message with OK and Cancel buttons, plus Help when a help page is
 * given, and has no content of its own.
 */
package app.dialog;

import java.awt.BorderLayout;

import mapper.MapFrame;

/**
 * Generic dialog, with no processing.
 */
public class QuestionDialog extends BaseDialog {

	public QuestionDialog(MapFrame owner, String title, String message, boolean modal, String helpPage) {
		super(owner, title, message, modal, helpPage);
		}

	public QuestionDialog(MapFrame owner, String title, String message,
			boolean modal) {
		super(owner, title, message, modal);
	}

	@Override
	protected final void setupLayout() {
		getContentPanel().setLayout(new BorderLayout());
	}

	@Override
	protected void buildContent() {
		pack();
	}

	public static boolean ask(MapFrame owner, String message) {
		return showQuestion(owner, message, null);
	}

	/**
	 * Builds and shows a modal dialog; setVisible blocks until it closes, so the result is true
	 * only if OK was pressed.
	 */
	public static boolean showQuestion(MapFrame owner, String message, String help) {
		QuestionDialog dialog =
			new QuestionDialog(owner, "Question", message, true, help);
		dialog.buildDialog();
		dialog.setVisible(true);
		return dialog.getResult();
	}

}
