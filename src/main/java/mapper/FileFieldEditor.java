package mapper;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Provides a text field plus a push button bringing up a file select dialog.
 */
final class FileFieldEditor extends FieldEditor implements ActionListener {

	/** The text editor holding the actual field value. */
	private TextAreaEditor editor;

	/** The button triggering the selection dialog. */
	private JButton browseButton;

	/**
	 * Constructor.
	 * 
	 * @param label
	 *            the data label owning this editor.
	 */
	FileFieldEditor(DataLabel label) {
		super(label);
	}

	@Override
	final String getValue() {
		return editor.getText();
	}

	final void layout(ViewerPainter panel, KeyEventHandler taskOwner, int left, int top, int maxLength, int maxHeight,
			int at, double fontScale) {
		super.setPanel(panel);
		this.left = scaleCoordinate(left, fontScale);
		this.top = top + 5;
		this.width = (int) ((maxLength - getOwner().getWidth() - 6 + 4) * fontScale);
		this.height = (int) (maxHeight * fontScale);
		int editorWidth = width - (int) (18 * fontScale); // 12 + 6 margin
		editor = new TextAreaEditor(taskOwner, getOwner().getText(), this.left + at, this.top, editorWidth, this.height);
		editor.setFontScale(fontScale);
		editor.addTo(panel);
		// The button
		int fileBtnLeft = this.left + editorWidth + (int) (6 * fontScale);
		browseButton = new JButton("...");
		browseButton.setBounds(fileBtnLeft, this.top, (int) (12 * fontScale), (int) (maxHeight * fontScale));
		// Add listener.
		browseButton.addActionListener(this);
		// Add self to intercept entry key.
		browseButton.addKeyListener(this);
		// And add to panel.
		panel.add(browseButton);
	}

	/**
	 * Handle pressing the file locate button by bringing up a file select dialog.
	 */
	public final void actionPerformed(ActionEvent evt) {
		Component button = (Component) evt.getSource();
		String curr = editor.getText();
		FileDialog select = new FileDialog(getPanel().getViewer().getManager(), Messages
				.get(getOwner().getDimension().isShowsGraphic() ? "ChooseGraphicFile" : "ChooseFile"), FileDialog.LOAD);
		// Set current path
		int sepIndx;
		if ((sepIndx = curr.lastIndexOf('/')) >= 0) {
			select.setDirectory(curr.substring(0, sepIndx));
			select.setFile(curr.substring(sepIndx + 1));
		} else
			select.setFile(curr);
		select.setVisible(true);
		curr = (select.getFile() == null) ? null
				: (select.getDirectory() == null) ? select.getFile() : select.getDirectory() + select.getFile();
		button.requestFocusInWindow();
		if (curr != null)
			editor.setText(curr);
	}

	@Override
	final void dispose() {
		editor.removeFromParent();
		editor = null;
		browseButton.setVisible(false);
		browseButton.getParent().remove(browseButton);
		browseButton = null;
	}

}
