package mapper;

import java.io.IOException;

import app.dialog.ImportWizard;

/**
 * Runs the start wizard, which chooses the document to open
 * 
 */
final class DocumentSaver {
	private Application application;

	/**
	 * Create a new document saver for the specified application
	 * 
	 * @param app
	 *            Application to associate this document saver with
	 */
	DocumentSaver(final Application app) {
		application = app;
	}

	/**
	 * Open a file from the dialog when the setting is enabled
	 * 
	 * @param frame
	 *            Owner frame that this is open for
	 * 
	 * @return <code>true</code> if the dialog was used, even when opening
	 *         failed
	 */
	final boolean openFromWizardAtStart(final MapFrame frame) {
		boolean moved = false;

		// Returns false, and opens nothing, when settings are absent or disabled.
		if (application.getSettings() == null) {
			return moved;
		}

		if (!application.getSettings().isShowThisWizardNextStart()) {
			return moved;
		}

		try {
			application.openFileFromDialog(frame);
		} catch (IOException i) {
			/* Do nothing */
		}
		// True even if opening threw an IOException, which is dropped.
		moved = true;

		return moved;
	}

	/**
	 * Choose a file to open in the start wizard
	 * 
	 * @param frame
	 *            Owner frame that we are finding a file for
	 * 
	 * @return Filename to open
	 */
	final String chooseFile(final MapFrame frame) {
		String result = null;

		ImportWizard wiz = new ImportWizard(application, frame);
		wiz.buildDialog();
		wiz.setVisible(true);

		// result stays null when the wizard is cancelled, finished or nothing is selected.
		if (wiz.getResult()) {
			if (wiz.isHelpRequested()) {
				// Finishing opens the help page instead of returning a file.
				application.openHelpPage("index.htm");
			} else {
				// Settings are written only when the show-on-start choice actually changed.
				if (application.getSettings().isShowThisWizardNextStart() != wiz
						.shouldShowOnStart()) {
					application.getSettings()
							.setShowThisWizardNextStart(wiz.shouldShowOnStart());
					application.getSettings().save();
				}
				String tmp;
				// A recent file takes precedence over a template.
				if ((tmp = wiz.selectedMru()) != null) {
					result = tmp;
				} else {
					if ((tmp = wiz.selectedTemplate()) != null) {
						StringBuilder message;
						message = new StringBuilder(String.valueOf(application
								.getEnvironment().getProductDir()));
						String path = message.append("/data/").toString();
						// Example: "plan.i2b_templ" becomes dataPath + "/data/plan.i2b". A name
						// without ".i2b_templ" makes substring throw.
						String desc = tmp.substring(0, tmp
								.lastIndexOf(".i2b_templ"));
						message = new StringBuilder(String.valueOf(path));
						result = message.append(desc).append(".i2b").toString();
					}
				}
			}
		}

		return result;
	}
}
