/*
 * Collects the settings for importing a bookmark file through three stacked panels: FileStep for
 * the path, StrategyStep for how headings and levels map to nodes, and ProjectStep for the target
 * project. checkBookmarkFile parses the file at the current path with a DepthCounterState to learn
 * its deepest nesting. It then updates the file status, the accept button, the strategy panel and
 * the project panel. Callers read the outcome through getFileName, createStrategy and
 * isNewProject.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import app.bookmarks.parser.BookmarkParser;
import app.bookmarks.parser.DepthCounterState;
import app.bookmarks.parser.NodeState;
import mapper.MapFrame;
import mapper.Messages;

public final class ImportBookmarksDialog extends BaseDialog {
	private FileStep filePanel;

	private StrategyStep strategyStep;

	private ProjectStep projectStep;

	/**
	 * Localized labels handed to StrategyStep when it is built.
	 */
	private String headingText = Messages.get("Heading"),
			levelText = Messages.get("Level");

	public ImportBookmarksDialog(MapFrame frame) {
		super(frame, "ImportBookmarks", "helpImportBookmarks");
	}

	@Override
	protected final void setupLayout() {
		getContentPanel().setLayout(new BorderLayout());
	}

	/**
	 * The content and button panel are built before checkBookmarkFile, so the first parse can fill
	 * them. pack runs last so sizing accounts for the status text.
	 */
	@Override
	public final void buildDialog() {
		setBackground(Color.lightGray);
		getContentPane().setLayout(new BorderLayout());
		positionNearFrame();
		buildContent();
		setButtonPanel(createButtonPanel());
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		checkBookmarkFile();
		pack();
	}

	@Override
	public final void buildContent() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		this.filePanel = new FileStep(this);
		contentPanel.add(this.filePanel, BorderLayout.NORTH);
		this.strategyStep = new StrategyStep(this, this.headingText, this.levelText);
		contentPanel.add(this.strategyStep, "Center");
		this.projectStep = new ProjectStep(this);
		contentPanel.add(this.projectStep, BorderLayout.SOUTH);
		getContentPane().add(contentPanel, "Center");
	}

	/**
	 * A new DepthCounterState is made on each call, so the maximum depth reflects only the file
	 * just parsed.
	 */
	final void checkBookmarkFile() {
		DepthCounterState depthCounter = new DepthCounterState(getFrame());
		BookmarkParser parser;
		try {
			parser = new BookmarkParser(getFrame(), depthCounter);
			parser.parseFile(this.filePanel.getPath());
			int maxDepth = depthCounter.getMaxDepth();
			this.filePanel.setStatus(Messages.get("BookmarkFileFound"));
			// A NullPointerException from setAcceptEnabled is ignored, and the depth and button
			// updates below still run.
			try {
				setAcceptEnabled(true);
			} catch (NullPointerException npe) {
			}
			this.strategyStep.updateInfo(maxDepth);
			this.projectStep.refresh();
		} catch (IOException e) {
			this.filePanel.setStatus(Messages
					.get("BookmarkFileNotFound"));
			try {
				setAcceptEnabled(false);
			} catch (NullPointerException e1) {
			}
		}
	}

	final JRadioButton createRadioButton(Container container,
			ButtonGroup target, String nameKey) {
		// Every button is created selected, but ButtonGroup.add deselects a selected button that
		// joins a group which already has a selection. The first button added to a group therefore
		// stays the selected one.
		JRadioButton button = new JRadioButton(Messages.get(nameKey),true);
		target.add(button);
		button.setAlignmentX(Component.LEFT_ALIGNMENT);
		button.addKeyListener(this);
		container.add(button);
		return button;
	}

	final void refreshProjectInfo() {
		this.projectStep.refresh();
	}

	public final String getFileName() {
		return this.filePanel.getPath();
	}

	public final NodeState createStrategy(MapFrame frame) {
		return strategyStep.createStrategy(frame);
	}

	public final boolean isNewProject() {
		return this.projectStep.isNewProject();
	}
}
