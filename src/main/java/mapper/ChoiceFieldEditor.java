/*
 * Edits a data label's value in an editable combo box that lists the owning dimension's color
 * names in the order NumericSortedSet gives. layout must run first, because it sets the panel and
 * builds the combo box that the other methods use. dispose removes the box and nulls it, which the
 * focus handlers check for.
 */
package mapper;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Provides a combo box.
 */
final class ChoiceFieldEditor extends FieldEditor implements FocusListener {

	/** The combo box to edit the value. */
	private JComboBox comboBox;

	/**
	 * Constructor.
	 * 
	 * @param label
	 *            the data label owning this editor.
	 */
	ChoiceFieldEditor(DataLabel label) {
		super(label);
	}

	@Override
	final String getValue() {
		// Reads the editor's text field rather than the selected item, so text typed but not yet
		// committed is returned.
		return ((JTextField) comboBox.getEditor().getEditorComponent()).getText();
	}

	final void layout(ViewerPainter panel, KeyEventHandler taskOwner, int left, int top, int maxLength, int maxHeight,
			int at, double fontScale) {
		super.setPanel(panel);
		// With left 10, owner width 50 and scale 1.5, this gives (10 + 50 + 6) * 1.5 = 99.
		this.left = scaleCoordinate(left, fontScale);
		this.top = top + 5;
		// With maxLength 200 and owner width 50 at scale 1.5, this gives (200 - 50 - 2) * 1.5 =
		// 222.
		this.width = (int) ((maxLength - getOwner().getWidth() - 6 + 4) * fontScale);
		this.height = (int) (maxHeight * fontScale);
		// Build the combo box
		NumericSortedSet sorted = new NumericSortedSet(getOwner().getDimension().getColorNames());
		Object[] sortedValues = sorted.toArray();
		String[] values = new String[sortedValues.length];
		for (int x = 0; x < sortedValues.length; x++)
			values[x] = new String((String) sortedValues[x]);
		comboBox = new JComboBox(values);
		comboBox.setBounds(this.left, this.top, this.width, this.height);
		comboBox.getEditor().getEditorComponent().addKeyListener(this);
		// Set the font scale
		Font previous = comboBox.getFont();
		comboBox.setFont(previous.deriveFont((float) (previous.getSize() * fontScale)));
		comboBox.setSelectedItem(getOwner().getText());
		comboBox.setEditable(true);
		// and add to panel
		panel.add(comboBox);
		comboBox.getEditor().getEditorComponent().addFocusListener(this);
	}

	@Override
	final void dispose() {
		comboBox.setVisible(false);
		comboBox.getParent().remove(comboBox);
		comboBox = null;
	}

	public final void keyPressed(KeyEvent evt) {
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			// Commits the typed text as the selection before the panel handles Enter.
			comboBox.setSelectedItem(comboBox.getEditor().getItem());
			// Falls through to forward the key.
		case KeyEvent.VK_ESCAPE:
			this.getPanel().handleKey(evt);
			break;
		}
	}

	public final void focusGained(FocusEvent evt) {
		if (comboBox != null && comboBox.getEditor() != null) {
			JTextField atemp = (JTextField) this.comboBox.getEditor().getEditorComponent();
			atemp.setSelectionStart(0);
			// Selects all the text so that typing replaces the shown value.
			atemp.setSelectionEnd(atemp.getText().length());
		}
	}

	public final void focusLost(FocusEvent evt) {
		if (this.comboBox != null && this.comboBox.isPopupVisible()) {
			// Closes an open list when the text field loses focus.
			this.comboBox.setPopupVisible(false);
		}
	}

}
