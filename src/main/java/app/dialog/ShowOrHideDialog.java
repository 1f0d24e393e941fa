/*
 * Lets the user hide or show what is connected to the viewer's selection. The user picks show or
 * hide mode, whether all other items are shown or hidden, which link types count through three
 * LinkOptions panels, and whether conditions combine with or or and. ConnectedModeListener enables
 * only the others box that matches the mode. The query methods just read the controls, so they
 * only work after buildContent has run.
 */
package app.dialog;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import mapper.Messages;
import mapper.Viewer;

public final class ShowOrHideDialog extends BaseDialog {
	private Viewer viewer;

	private JRadioButton showConnectedButton;

	/**
	 * hideConnectedButton and the two others boxes are package-private because
	 * ConnectedModeListener reads and changes them.
	 */
	JRadioButton hideConnectedButton;

	JCheckBox showAllOthersBox;

	JCheckBox hideAllOthersBox;

	private JCheckBox combineOrBox;

	private JCheckBox combineAndBox;

	private LinkOptions normalTypeFilter;

	private LinkOptions partOfTypeFilter;

	private LinkOptions precedesTypeFilter;

	/**
	 * Created by the field initializer, so it exists before buildContent registers it on both mode
	 * buttons as mouse and key listener.
	 */
	private ConnectedModeListener modeListener = new ConnectedModeListener(this);

	public ShowOrHideDialog(Viewer viewer) {
		super(viewer.getManager(), Messages.get("ShowOrHideConnected"),
				"helpHider");
		this.viewer = viewer;
		setResizable(false);
	}

	@Override
	protected final void buildContent() {
		JPanel mainFlow = new JPanel();
		// Three rows: the mode and others boxes, the link type filters, and the combine options.
		mainFlow.setLayout(new GridLayout(3, 1));
		add(mainFlow);
		ShowOrHideDialog dialog = this;
		JPanel outerFlow = mainFlow, otherFlow;
		ButtonGroup showOrHide = new ButtonGroup();

		otherFlow = new JPanel();
		// A GridLayout with a fixed row count derives its columns, so 4 components over 2 rows
		// make 2 columns. They fill row by row: hide-connected beside show-all-others, then
		// show-connected beside hide-all-others.
		otherFlow.setLayout(new GridLayout(2, 1));
		outerFlow.add(otherFlow);
		dialog.hideConnectedButton = new JRadioButton(Messages
				.get("HideConnected"), false);
		dialog.hideConnectedButton.addKeyListener(dialog);
		dialog.hideConnectedButton.addMouseListener(dialog.modeListener);
		dialog.hideConnectedButton.addKeyListener(dialog.modeListener);
		showOrHide.add(dialog.hideConnectedButton);
		otherFlow.add(dialog.hideConnectedButton);

		dialog.showAllOthersBox = new JCheckBox(
				Messages.get("ShowAllOthers"), false);
		dialog.showAllOthersBox.addKeyListener(dialog);
		// Disabled at first because show mode starts selected, which matches the state
		// ConnectedModeListener sets for show mode.
		dialog.showAllOthersBox.setEnabled(false);
		otherFlow.add(dialog.showAllOthersBox);

		dialog.showConnectedButton = new JRadioButton(Messages
				.get("ShowConnected"), true);
		dialog.showConnectedButton.addKeyListener(dialog);
		dialog.showConnectedButton.addMouseListener(dialog.modeListener);
		dialog.showConnectedButton.addKeyListener(dialog.modeListener);
		showOrHide.add(dialog.showConnectedButton);
		otherFlow.add(dialog.showConnectedButton);

		dialog.hideAllOthersBox = new JCheckBox(Messages
				.get("HideAllOthers"), true);
		dialog.hideAllOthersBox.addKeyListener(dialog);
		otherFlow.add(dialog.hideAllOthersBox);

		mainFlow = new JPanel();
		mainFlow.setLayout(new GridLayout(4, 1));
		outerFlow.add(mainFlow);
		mainFlow.add(new JLabel(Messages.get("WhichTypes")));
		dialog.normalTypeFilter = new LinkOptions(dialog, mainFlow,
				"Normal");
		dialog.partOfTypeFilter = new LinkOptions(dialog, mainFlow,
				"PartOf");
		dialog.precedesTypeFilter = new LinkOptions(dialog, mainFlow,
				"Precedes");

		// Or and And share a group, so only one applies, and Or starts selected.
		ButtonGroup combine = new ButtonGroup();

		mainFlow = new JPanel();
		mainFlow.setLayout(new GridLayout(2, 1));
		outerFlow.add(mainFlow);
		dialog.combineOrBox = new JCheckBox(Messages
				.get("CombineUsingOr"), true);
		dialog.combineOrBox.addKeyListener(dialog);
		combine.add(dialog.combineOrBox);
		mainFlow.add(dialog.combineOrBox);

		dialog.combineAndBox = new JCheckBox(Messages
				.get("CombineUsingAnd"), false);
		dialog.combineAndBox.addKeyListener(dialog);
		combine.add(dialog.combineAndBox);
		mainFlow.add(dialog.combineAndBox);
	}

	@Override
	public final void setVisible(boolean visible) {
		// The combine boxes are enabled only when more than one holder is selected, and this is
		// re-evaluated on each setVisible call. With one holder, both stay disabled.
		boolean multipleHolders = viewer.collectSelectedHolders().size() > 1;
		combineOrBox.setEnabled(multipleHolders);
		combineAndBox.setEnabled(multipleHolders);
		super.setVisible(visible);
	}

	public final boolean isShowAllOthers() {
		return showAllOthersBox.isSelected();
	}

	public final boolean isHideAllOthers() {
		return hideAllOthersBox.isSelected();
	}

	public final boolean isNormalEnabled() {
		return normalTypeFilter.isLinksSelected();
	}

	/**
	 * Each "AwayFromSelected" query pairs the type's links with away-or-both. Each
	 * "TowardsSelected" query pairs them with towards-or-both. All of them are false while that
	 * type's links are unselected.
	 */
	public final boolean isNormalAwayFromSelected() {
		return (normalTypeFilter.isLinksSelected() && normalTypeFilter
				.isAwayOrBoth());
	}

	public final boolean isNormalTowardsSelected() {
		return (normalTypeFilter.isLinksSelected() && normalTypeFilter
				.isTowardsOrBoth());
	}

	public final boolean isPartOfEnabled() {
		return partOfTypeFilter.isLinksSelected();
	}

	public final boolean isPartOfAwayFromSelected() {
		return (partOfTypeFilter.isLinksSelected() && partOfTypeFilter
				.isAwayOrBoth());
	}

	public final boolean isPartOfTowardsSelected() {
		return (partOfTypeFilter.isLinksSelected() && partOfTypeFilter
				.isTowardsOrBoth());
	}

	public final boolean isPrecedesEnabled() {
		return precedesTypeFilter.isLinksSelected();
	}

	public final boolean isPrecedesAwayFromSelected() {
		return (precedesTypeFilter.isLinksSelected() && precedesTypeFilter
				.isAwayOrBoth());
	}

	public final boolean isPrecedesTowardsSelected() {
		return (precedesTypeFilter.isLinksSelected() && precedesTypeFilter
				.isTowardsOrBoth());
	}

	/**
	 * Both mode buttons share a group and show mode starts selected, so false here means hide
	 * mode.
	 */
	public final boolean isShowConnected() {
		return showConnectedButton.isSelected();
	}

	/**
	 * Or and And are grouped with Or initially selected, so false here means And is chosen.
	 */
	public final boolean isCombineUsingOr() {
		return combineOrBox.isSelected();
	}
}
