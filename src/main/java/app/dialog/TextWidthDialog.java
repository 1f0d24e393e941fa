/*
 * Asks for a text and a width side by side, with the labels in a left column and the fields in a
 * right column. The text field comes from InputDialog's createInputField. The width field takes
 * integer-formatted input and reports its action and key events to the dialog. getTextWidth parses
 * the field with Integer.parseInt, and setTextWidth writes the plain decimal value.
 */
package app.dialog;

import java.awt.GridLayout;
import java.awt.Panel;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mapper.MapFrame;
import mapper.Messages;

public final class TextWidthDialog extends InputDialog {
	private JFormattedTextField widthField;

	public TextWidthDialog(MapFrame frame, String title, boolean modal) {
		super(frame, title, true);
	}

	@Override
	protected final void buildContent() {
		Panel panel = new Panel();
		add(panel);
		JPanel leftPanel = new JPanel(new GridLayout(2, 1));
		panel.add(leftPanel);
		JPanel rightPanel = new JPanel(new GridLayout(2, 1));
		panel.add(rightPanel);
		leftPanel.add(new JLabel(Messages.get("Text")));
		setInputField(createInputField());
		rightPanel.add(getInputField());

		leftPanel.add(new JLabel(Messages.get("Width")));
		widthField = new JFormattedTextField(NumberFormat
				.getIntegerInstance());
		widthField.selectAll();
		widthField.addActionListener(this);
		widthField.addKeyListener(this);
		rightPanel.add(widthField);
		pack();
	}

	public final int getTextWidth() {
		return Integer.parseInt(widthField.getText());
	}

	public final void setTextWidth(int width) {
		widthField.setText(String.valueOf(width));
	}
}
