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
		// Nothing is saved while any viewer is unlinked, active or open, or while the data set is
		// empty.
		if (! project.hasUnlinkedViewer() && ! project.hasActiveViewer() && ! project.hasOpenViewer()
				&& project.getDataSet().size() > 0) {
			// Flushes before validating.
			try {
				project.getDocManager().saveAsCopy();
			} catch (RuntimeException e) {
				// the user was told; the next run tries again
			}
			project.validateAll();
		}
	}

}
