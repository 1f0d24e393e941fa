package app.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import mapper.Application;
import mapper.MapFrame;
import mapper.Messages;

/**
 * Import wizard dialog. Lists templates and MRUs and provides a help button.
 */
public final class ImportWizard extends BaseDialog implements ActionListener {

	private Application application;

	private JButton helpButton;

	/**
	 * Package-visible so TemplateSelectionListener can fill the description and keep the two
	 * lists' selections exclusive.
	 */
	JTextArea descriptionArea;

	JList templateList;

	JList mruList;

	private JCheckBox showOnStartBox;

	/**
	 * Set true by the help button in this class; otherwise it stays false.
	 */
	private boolean helpRequested;

	/**
	 * Constructor for ImportWizard.
	 * 
	 * @param owner
	 *            The owning application
	 * @param ownerFrame
	 *            The owning frame
	 */
	public ImportWizard(Application owner, final MapFrame ownerFrame) {
		super(ownerFrame, Messages.get("WizardDialog"), "helpWizard");
		this.application = owner;
		this.helpRequested = false;
	}

	/**
	 * @see app.dialog.BaseDialog#buildDialog()
	 */
	@Override
	public final void buildDialog() {
		setBackground(Color.lightGray);
		getContentPane().setLayout(new BorderLayout());
		positionNearFrame();
		buildContent();
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		// Starts unticked, then takes the stored setting a few lines below.
		showOnStartBox = new JCheckBox(Messages.get("ShowThisWizardNextStart"), false);
		p.add(showOnStartBox);
		showOnStartBox.setSelected(application.getSettings().isShowThisWizardNextStart());
		// Every focusable component gets the dialog as key listener, so its key handling works
		// wherever focus is.
		showOnStartBox.addKeyListener(this);
		showOnStartBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		JPanel helpBox = new JPanel();
		helpButton = new JButton(Messages.get("CallHelp"));
		helpBox.add(helpButton);
		helpButton.addActionListener(this);
		helpButton.addKeyListener(this);
		p.add(helpBox);
		// The button panel is created after buildContent, so it sits below the lists in the south
		// panel.
		setButtonPanel(createButtonPanel());
		p.add(getButtonPanel());
		getContentPane().add(p, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * @see app.dialog.BaseDialog#buildContent()
	 */
	@Override
	protected final void buildContent() {
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		JPanel mruPanel = new JPanel();
	

		mruPanel.setLayout(new BorderLayout());
		mruPanel.setBorder(new EmptyBorder(new Insets(0, 0, 10, 0)));
		mruPanel.add(new JLabel(Messages.get("MRUs")), BorderLayout.NORTH);
		mruList = new JList(application.getSettings().getRecentFiles().toArray());
		mruList.addListSelectionListener(new TemplateSelectionListener(this));
		mruList.addKeyListener(this);
		mruPanel.add(new JScrollPane(mruList), BorderLayout.CENTER);
		mruList.addMouseListener(new MruDoubleClickListener(this));
		p.add(mruPanel);
		JPanel templatePanel = new JPanel(new BorderLayout());
		templatePanel.add(new JLabel(Messages.get("Templates")), BorderLayout.NORTH);
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.X_AXIS));
		templateList = new JList(listTemplates());
		templateList.addListSelectionListener(new TemplateSelectionListener(this));
		templateList.addKeyListener(this);
		// The list and the description sit side by side along the X axis.
		centerPanel.add(new JScrollPane(templateList), BorderLayout.WEST);
		templateList.addMouseListener(new TemplateDoubleClickListener(this));
		descriptionArea = new JTextArea("", 0, 0);
		descriptionArea.addKeyListener(this);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setLineWrap(true);
		// Disabled so the text cannot be edited; the grey disabled colour keeps it readable.
		descriptionArea.setEnabled(false);
		descriptionArea.setDisabledTextColor(Color.GRAY);
		JScrollPane scroller = new JScrollPane(descriptionArea);
		scroller.setEnabled(true);
		centerPanel.add(scroller);
		templatePanel.add(centerPanel, BorderLayout.CENTER);
		p.add(templatePanel);
		getContentPane().add(p, BorderLayout.CENTER);
	}

	/**
	 * @return the owning application instance
	 */
	protected final Application getApplication() {
		return application;
	}

	/**
	 * @see app.dialog.BaseDialog#hasCancelButton()
	 * @return true since this dialog has a cancel button
	 */
	@Override
	protected final boolean hasCancelButton() {
		return true;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 * @param e
	 *            the action event
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (e.getSource() == helpButton) {
			// The help button completes the dialog: it sets helpRequested, confirms and closes.
			helpRequested = true;
			confirm();
			close();
		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * Returns all template filenames from the data subdirectory of the installation.
	 * 
	 * @return a filename array
	 */
	private String[] listTemplates() {
		String templDir = application.getEnvironment().getProductDir() + "/data";
		File dir = new File(templDir);
		File[] fileList = dir.listFiles(new TemplateFileFilter(this));
		// Holds bare file names without directory; TemplateSelectionListener rebuilds the full
		// path under installDir/data.
		String[] fileNames = new String[fileList.length];

		for (int i = 0; i < fileList.length; i++) {
			fileNames[i] = fileList[i].getName();
		}
		return fileNames;
	}

	/**
	 * Returns the selected template filename.
	 * 
	 * @return the template filename
	 */
	public final String selectedTemplate() {
		// Returns null when nothing is selected. The selection listener keeps at most one of the
		// two lists selected.
		if (templateList.getSelectedIndex() >= 0) {
			return templateList.getSelectedValue().toString();
		}
		return null;
	}

	/**
	 * @return the map name
	 */
	public final String selectedMru() {
		if (mruList.getSelectedIndex() >= 0) {
			return mruList.getSelectedValue().toString();
		}
		return null;
	}

	/**
	 * @return true if this dialog will be shown at the next start
	 */
	public final boolean shouldShowOnStart() {
		return showOnStartBox.isSelected();
	}

	/**
	 * @return true if the help button closed this dialog
	 */
	public final boolean isHelpRequested() {
		return helpRequested;
	}

	/**
	 * Shows help.
	 */
	@Override
	final void showHelp() {
		if (getFrame() == null) {
			// Without a frame the application opens the page; otherwise the frame's help page is
			// set. The name is the looked-up message plus ".htm".
			application.openHelpPage(Messages.get(getHelpPage()) + ".htm");
		} else {
			getFrame().showHelpPage(Messages.get(getHelpPage()) + ".htm");
		}
	}
}
