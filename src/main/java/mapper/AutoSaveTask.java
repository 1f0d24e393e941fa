package mapper;

import java.util.TimerTask;

/**
 * This class models a java.util.TimerTask that periodically flushes
 * the project's documents.
 */
public final class AutoSaveTask extends TimerTask {

	/**
	 * The MapFrame associated with this object.
	 */
	private transient MapFrame project;


	/**
	 * @param project A main window instance.
	 */
	public AutoSaveTask(MapFrame project) {
		this.project = project;
	}


	/**
	 * Flush and validate, unless a viewer is busy or the data set is empty.
	 */
	@Override
	public final void run() {
		// Nothing is saved while a viewer has a pending holder, moves items or drags a link, or
		// while the data set is empty.
		if (! project.hasPendingViewer() && ! project.hasMovingViewer() && ! project.hasLinkDraggingViewer()
				&& project.getDataSet().size() > 0) {
			// Flushes before validating.
			try {
				project.getDocManager().saveBackup();
			} catch (RuntimeException e) {
				// the user was told; the next run tries again
			}
			project.validateAll();
		}
	}

}
