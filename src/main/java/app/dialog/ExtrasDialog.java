/*
 * Edits general preferences: asking for link names, clip arts in new viewers, grid size, look and
 * feel, and Favenet usage. buildContent fills each control from the application's preferences, and
 * the getters and setters then work on those controls, so they only work after buildContent has
 * run. Choosing a look and feel in the combo box goes to LookAndFeelChangeListener, which applies
 * it later and records its class name in lookAndFeelName.
 */
package app.dialog;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

import mapper.Application;
import mapper.MapFrame;
import mapper.Messages;

public final class ExtrasDialog extends BaseDialog {
	private Application application;

	private JCheckBox showClipArtsBox, askLinkNameBox;

	private JTextField gridSizeField;

	/**
	 * Package-private so LookAndFeelUpdater can store the class name, not the display name, of a
	 * look and feel once it has been applied successfully.
	 */
	String lookAndFeelName;

	private JRadioButton alwaysUseFavenetButton, askAboutFavenetButton;

	public ExtrasDialog(MapFrame frame) {
		super(frame, Messages.get("ExtrasDialog"), "helpExtras");
		this.application = frame.getApp();
		setResizable(false);
	}

	public final boolean isAskLinkName() {
		return askLinkNameBox.isSelected();
	}

	public final void setAskLinkName(boolean askLinkName) {
		askLinkNameBox.setSelected(askLinkName);
	}

	public final boolean isShowClipArts() {
		return showClipArtsBox.isSelected();
	}

	public final void setShowClipArts(boolean showClipArts) {
		showClipArtsBox.setSelected(showClipArts);
	}

	/**
	 * Integer.parseInt throws NumberFormatException when the text is not a plain integer, for
	 * example when the field is empty.
	 */
	public final int getGridSize() {
		return Integer.parseInt(gridSizeField.getText());
	}

	public final void setGridSize(int gridSize) {
		gridSizeField.setText(String.valueOf(gridSize));
	}

	public final String getLookAndFeelName() {
		return lookAndFeelName;
	}

	public final void setAlwaysUseFavenet(boolean alwaysUse) {
		// in a button group only selecting the other button clears one
		(alwaysUse ? alwaysUseFavenetButton : askAboutFavenetButton).setSelected(true);
	}

	public final boolean isAlwaysUseFavenet() {
		return alwaysUseFavenetButton.isSelected();
	}

	@Override
	protected final void buildContent() {
		// The outer vertical box stacks, in order, the two check boxes, the look-and-feel row, the
		// grid-size row and the titled Favenet panel.
		Box box = Box.createVerticalBox();
		add(box);
		Box pane = Box.createVerticalBox();

		pane.add(Box.createHorizontalGlue());
		askLinkNameBox = new JCheckBox(
				Messages.get("AskLinkName"), application
						.getPreferences().isAskLinkName());
		askLinkNameBox.addKeyListener(this);
		pane.add(askLinkNameBox);
		showClipArtsBox = new JCheckBox(
				Messages.get("ShowClipArtsInNewViewer"),
				application.getPreferences().isShowClipArts());
		showClipArtsBox.addKeyListener(this);
		pane.add(showClipArtsBox);
		pane.setAlignmentX(Component.CENTER_ALIGNMENT);
		box.add(pane);

		addLookAndFeelChooser(box);

		JPanel flow = new JPanel();
		flow.setLayout(new FlowLayout(FlowLayout.LEFT));
		flow.add(new JLabel(Messages.get("GridSize")));
		gridSizeField = new JTextField(String
				.valueOf(application.getPreferences()
						.getGridSize()), 4);
		gridSizeField.addKeyListener(this);
		flow.add(gridSizeField);
		box.add(flow);

		pane = Box.createVerticalBox();
		pane.add(Box.createHorizontalGlue());
		pane.setBorder(BorderFactory.createTitledBorder(Messages
				.get("FavenetOptions")));
		ButtonGroup favenetUsageGroup = new ButtonGroup();
		pane.add(new JLabel(Messages.get("WhenUsingFavenet")));
		alwaysUseFavenetButton = new JRadioButton(Messages
				.get("AlwaysUseFavenet"));
		pane.add(alwaysUseFavenetButton);
		favenetUsageGroup.add(alwaysUseFavenetButton);
		askAboutFavenetButton = new JRadioButton(Messages.get("AskAboutFavenet"));
		pane.add(askAboutFavenetButton);
		askAboutFavenetButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		favenetUsageGroup.add(askAboutFavenetButton);
		// Both buttons share one group, so exactly one ends up selected whichever value
		// isReadFavenet returns.
		alwaysUseFavenetButton.setSelected(application
				.getPreferences().isReadFavenet());
		askAboutFavenetButton.setSelected(!alwaysUseFavenetButton.isSelected());
		pane.setAlignmentX(Component.CENTER_ALIGNMENT);
		box.add(pane);
	}

	private void addLookAndFeelChooser(JComponent container) {
		UIManager.LookAndFeelInfo[] lookAndFeels = UIManager
				.getInstalledLookAndFeels();
		// Maps display name to class name for LookAndFeelChangeListener, while the array keeps the
		// installed order for the combo box. Two looks and feels with the same display name share
		// one map entry, and the later class wins.
		TreeMap lookAndFeelClasses = new TreeMap();
		String[] lookAndFeelNames = new String[lookAndFeels.length];
		for (int i = 0; i < lookAndFeels.length; i++) {
			lookAndFeelClasses.put(lookAndFeels[i].getName(),
					lookAndFeels[i].getClassName());
			lookAndFeelNames[i] = lookAndFeels[i].getName();
		}

		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pane.add(new JLabel(Messages.get("LookAndFeel")));
		JComboBox selector = new JComboBox(lookAndFeelNames);
		selector.addKeyListener(this);
		pane.add(selector);
		// The current look and feel is preselected before the action listener is attached, so this
		// preselection does not trigger a switch.
		selector.setSelectedItem(UIManager.getLookAndFeel().getName());
		container.add(pane);

		selector.addActionListener(new LookAndFeelChangeListener(this, lookAndFeelClasses));
	}

	final Application getApplication() {
		return application;
	}
}
