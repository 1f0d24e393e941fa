/*
 * Lets the user pick English or German, with prompts in both languages and no cancel button.
 * getSelectedLanguage reports "de" only when the Deutsch box is selected and "en" otherwise.
 */
package app.dialog;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mapper.MapFrame;

public final class LanguageDialog extends BaseDialog {
	private JCheckBox englishBox;

	private JCheckBox deutschBox;

	private ButtonGroup languageGroup = new ButtonGroup();

	private String initialLanguage;

	public LanguageDialog(MapFrame frame, String title, boolean modal,
			String initial) {
		super(frame, title, true);
		this.initialLanguage = initial;
	}

	@Override
	protected final void buildContent() {
		JPanel upper = new JPanel();
		upper.setLayout(new GridLayout(2, 1));
		upper.add(new JLabel("Please choose an available language:"));
		upper.add(new JLabel("Bitte eine verfuegbare Sprache waehlen:"));
		add("North", upper);
		JPanel lower = new JPanel();
		lower.setLayout(new GridLayout(2, 1));
		this.englishBox = new JCheckBox("English", true);
		this.englishBox.addKeyListener(this);
		this.languageGroup.add(this.englishBox);
		lower.add(this.englishBox);
		this.deutschBox = new JCheckBox("Deutsch", false);
		this.deutschBox.addKeyListener(this);
		this.languageGroup.add(this.deutschBox);
		lower.add(this.deutschBox);
		// Both boxes share a ButtonGroup, which ignores deselecting its selected member. With
		// "de", deselecting English is a no-op and the next line moves the selection to Deutsch.
		// With any other code, English keeps its initial selection.
		this.englishBox.setSelected(this.initialLanguage.equals("en"));
		this.deutschBox.setSelected(this.initialLanguage.equals("de"));
		add(lower);
		pack();
	}

	@Override
	final boolean hasCancelButton() {
		return false;
	}

	public final String getSelectedLanguage() {
		if (this.deutschBox.isSelected())
			return "de";
		return "en";
	}
}
