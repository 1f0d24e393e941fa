/*
 * Base for the application's modal and modeless dialogs. It localizes its title and message
 * through Messages, sends added components into an inner bordered panel, and builds a button row
 * whose OK button sets a boolean result. Subclasses construct it and then call buildDialog, which
 * runs the setupLayout and buildContent hooks before adding the buttons and packing. Anything that
 * relies on the buttons, such as setAcceptEnabled or the Enter fallback, therefore needs
 * buildDialog to have run. The dialog listens to its own buttons and fields: OK confirms, Cancel
 * or Escape rejects, and any action closes and disposes it, after which callers read getResult.
 */
package app.dialog;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import mapper.MapFrame;
import mapper.Messages;

public class BaseDialog extends JDialog
                        implements ActionListener, KeyListener {
	
	private static final long serialVersionUID = 0L;
	/**
	 * False until confirm runs; Escape and Cancel set it false again, and getResult reports it
	 * after the dialog closes.
	 */
	private boolean		result;
	/**
	 * Localized text shown in a read-only area above the content when non-null.
	 */
	private String		message;
	private JPanel		contentPanel;
	private JPanel		buttonPanel;
	/**
	 * Help-page key; a Help button is added only when this is non-null at the time the button
	 * panel is built.
	 */
	private String		helpPage = null;
	private MapFrame		frame;
	/**
	 * acceptButton and defaultButton both refer to the first button made by buildButtonPanel, and
	 * both stay null until buildDialog runs.
	 */
	private JButton		acceptButton;
	private JButton		defaultButton;

	/**
	 * Available to subclasses for their own controls; it closes the dialog with a false result
	 * only for the localized Cancel command.
	 */
	protected CancelListener	cancelListener = new CancelListener(this);

	protected BaseDialog(MapFrame owner, String label, boolean modal) {
		super(owner,Messages.getLabel(label), modal);
		frame = owner;
		contentPanel = new JPanel(new BorderLayout());
		// Insets of 10 on the top and sides and 5 at the bottom surround everything added through
		// add.
		contentPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
		getContentPane().add(contentPanel);
		}

	protected BaseDialog(MapFrame owner, String label, String message,
			boolean modal) {
		this(owner, Messages.get(label), modal);
		this.message = Messages.get(message);
		}

	protected BaseDialog(MapFrame owner, String label,
			String helpPage)
		{
		this(owner, Messages.get(label), true);
		message = null;
		this.helpPage = helpPage;
		}
		
	protected BaseDialog(MapFrame owner, String label, String message,
			boolean modal, String helpPage)
	{
		this(owner, Messages.get(label), modal);
		this.message = Messages.get(message);
		this.helpPage = helpPage;
	}

	public void buildDialog() {
		setBackground(Color.lightGray);
		setupLayout();
		positionNearFrame();
		setResizable(false);
		// Added through the overridden add, so it lands in the content panel's NORTH slot before
		// any subclass content.
		if (message != null)
			add(BorderLayout.NORTH, createMessageArea(message));
		buildContent();
		// Built after buildContent, so hooks such as hasCancelButton see the finished subclass
		// state; this also assigns defaultButton and acceptButton.
		buttonPanel = createButtonPanel();
		if (getLayout() != null) {
			add(buttonPanel, BorderLayout.SOUTH);
			pack();
		}
	}

	protected final JTextArea createMessageArea(String message) {
		JTextArea area = new JTextArea(message);
		// Disabling makes the text read-only; the black disabled colour and matching background
		// keep it looking like plain text.
		area.setEnabled(false);
		area.setBackground(getContentPane().getBackground());
		area.setDisabledTextColor(Color.BLACK);
		return area;
	}

	protected final JPanel getContentPanel() {
		return contentPanel;
	}

	protected final MapFrame getFrame() {
		return frame;
	}

	public final void setFrame(MapFrame f) {
		frame = f;
	}

	@Override
	public Component add(String key, Component comp) {
		// Both add overloads send components to contentPanel rather than the dialog's own content
		// pane, so the border and the layout set by setupLayout apply.
		return contentPanel.add(key, comp);
	}

	@Override
	public Component add(Component comp) {
		return contentPanel.add(comp);
	}

	public final void positionNearFrame() {
		// Offsets the dialog 30 pixels right and down from the owner frame; with no frame, the
		// NullPointerException is swallowed and the default location stays.
		try {
			Point loc = frame.getLocation();
			setLocation(loc.x + 30, loc.y + 30);
		} catch(NullPointerException e) {
			//ignore
		}
	}

	protected JPanel createButtonPanel() {
		return buildButtonPanel("OK");
	}

	protected final JPanel buildButtonPanel(String ok) {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));

		// The first button is both the default (the Enter fallback, and confirm on click) and the
		// one setAcceptEnabled toggles.
		defaultButton = createButton(ok, this);
		acceptButton = defaultButton;
		panel.add(defaultButton);
		if (hasNoButton())
			panel.add(createButton("No", this));
		if (hasCancelButton())
			panel.add(createButton("Cancel", this));
		if (helpPage != null)
			panel.add(createButton("Help", new HelpListener(this)));
		// Lets the Right and Left arrows move focus between the buttons.
		addArrowFocusKeys(panel);
		return panel;
	}

	/**
	 * The listener must implement both ActionListener and KeyListener, or the casts throw
	 * ClassCastException; this dialog and HelpListener both do.
	 */
	private JButton createButton(String label, EventListener listener) {
		JButton button = new JButton();
		button.setText(setMnemonicText(button, label));
		button.addActionListener((ActionListener) listener);
		button.addKeyListener((KeyListener) listener);
		return button;
	}

	void showHelp() {
		// The help key is localized and given the .htm suffix before the frame opens it.
		frame.showHelpPage(Messages.get(helpPage) + ".htm");
	}

	final JPanel getButtonPanel() {
		return buttonPanel;
	}
	final void setButtonPanel(JPanel p) {
		buttonPanel = p;
	}

	/**
	 * Package-private hooks: by default there is no No button and there is a Cancel button.
	 */
	boolean hasNoButton() {
		return false;
	}

	boolean hasCancelButton() {
		return true;
	}

	protected void setupLayout() {
		// hook for subclasses to set up the content panel's layout
	}

	@Override
	public void move(int x, int y) {
		// Keeps both coordinates at 30 or more; for example, move(-5, 12) places the dialog at
		// (30, 30).
		super.move(Math.max(x, 30), Math.max(y, 30));
	}

	protected void buildContent() {
	}

	protected final JCheckBox createCheckBox(String label,
			boolean selected) {
		JCheckBox box = new JCheckBox();
		box.setText(setMnemonicText(box, label));
		box.setSelected(selected);
		// Registering the dialog as key listener gives the box Escape and Enter handling.
		box.addKeyListener(this);
		return box;
	}

	protected final JLabel createLabel(String label) {
		JLabel l = new JLabel(Messages.get(label));
		// Unlike the other factories, this one adds the label to the content panel immediately.
		add(l);
		return l;
	}

	protected final JTextField createTextField(int cols) {
		JTextField field = new JTextField(cols);
		// Pressing Enter in the field fires actionPerformed, which closes the dialog.
		field.addActionListener(this);
		field.addKeyListener(this);
		return field;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Only the default button confirms, and Cancel is matched by its localized action command.
		// Any other source, such as a No button or a text field, leaves result as it was.
		if (source == defaultButton)
			confirm();
		else {
			String label = e.getActionCommand();
			if (label.equals(Messages.get("Cancel")))
				result = false;
		}
		// Every action, whatever its source, closes and disposes the dialog.
		close();
	}

	protected final void setResult(boolean res) {
		result = res;
	}

	public final boolean getResult() {
		return result;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		switch(keyCode) {
			case KeyEvent.VK_ESCAPE:
				result = false;
				close();
				break;
			case KeyEvent.VK_ENTER:
				try {
					// A focused button is clicked and a null focus owner does nothing; any other
					// focus owner makes the cast fail, and the default button is clicked instead.
					JButton b = (JButton) getFocusOwner();
					if (b != null)
						b.doClick();
				} catch(ClassCastException cce) {
					defaultButton.doClick();
				}
				break;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	protected void confirm() {
		result = true;
	}

	protected final void reject() {
		result = false;
	}

	protected void close() {
		// Hiding before dispose lets a modal setVisible(true) call return to its caller.
		setVisible(false);
		dispose();
	}

	protected final void setAcceptEnabled(boolean b) {
		// Needs buildDialog to have run first, since acceptButton is null until the button panel
		// exists.
		acceptButton.setEnabled(b);
	}

	public final void setHelpPage(String w) {
		helpPage = w;
	}

	protected final String getHelpPage() {
		return helpPage;
	}

	static void addArrowFocusKeys(Container comp) {
		// Copies the current traversal sets, because the returned sets can't be modified, then
		// adds Right as a forward key and Left as a backward key.
		Set<AWTKeyStroke> keys = new HashSet<AWTKeyStroke>(comp
				.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
		keys.add(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
		comp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				keys);
		keys = new HashSet<AWTKeyStroke>(comp
				.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
		keys.add(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
		comp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				keys);
	}

	public static String setMnemonicText(AbstractButton button, String str) {
		str = Messages.get(str);
		// The character after the first '&' becomes the mnemonic and the '&' is removed, so
		// "&Print" gives the text "Print" with mnemonic 'P'. A trailing '&', or no '&' at all,
		// leaves the localized text unchanged.
		int i = str.indexOf('&');
		if (i != -1 && i < (str.length() - 1)) {
			str = str.substring(0, i) + str.substring(i + 1);
			button.setMnemonic(str.charAt(i));
		}
		return str;
	}

}
