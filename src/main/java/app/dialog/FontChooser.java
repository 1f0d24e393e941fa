/*
 * Lists the face names of all fonts in the local graphics environment and previews the selected
 * one. buildContent builds the list and wires three helpers to it: FontListMouseHandler confirms
 * on double click, FontKeyNavigator jumps by first character, and FontSelectionListener pushes
 * each settled selection into the FontPreviewPanel. The caller reads the result through
 * getSelectedFontName.
 */
package app.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import mapper.MapFrame;

public final class FontChooser extends BaseDialog {
	private String initialFontName;

	/**
	 * fontList and fontListModel are package-private so the helper listeners can read and change
	 * the selection.
	 */
	JList fontList;

	DefaultListModel fontListModel;

	/**
	 * Shared by all instances and filled on the first loadFontListModel call, so later choosers
	 * skip the font enumeration.
	 */
	private static Font[] allFonts;

	public FontChooser(MapFrame frame, String initialFontName) {
		super(frame, "FontChooser", "helpFont");
		this.initialFontName = initialFontName;
	}

	@Override
	protected final void buildContent() {
		setResizable(true);
		new StringBuilder("There are ").append(
				GraphicsEnvironment.getLocalGraphicsEnvironment()
						.getAllFonts().length).append(" fonts");
		new StringBuilder("There are ").append(
				GraphicsEnvironment.getLocalGraphicsEnvironment()
						.getAvailableFontFamilyNames().length).append(
				" font family names");

		fontList = new JList(loadFontListModel());
		// Single selection, so getSelectedFontName has exactly one index to read.
		this.fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Index 0 preselects the first font so that a selection exists from the start.
		fontList.setSelectedIndex(0);
		this.fontList.requestFocus();
		fontList.addKeyListener(this);
		this.fontList.addMouseListener(new FontListMouseHandler(this));
		this.fontList.addKeyListener(new FontKeyNavigator(this));
		JScrollPane scroller = new JScrollPane(this.fontList);
		scroller.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(5, 5, 5, 5), BorderFactory
				.createLineBorder(Color.BLACK)));
		add(scroller, "West");
		FontPreviewPanel preview = new FontPreviewPanel(this.initialFontName);
		add(preview, "Center");
		this.fontList.addListSelectionListener(new FontSelectionListener(
				this, preview));
		setPreferredSize(new Dimension(450, 600));
	}

	private DefaultListModel loadFontListModel() {
		this.fontListModel = new DefaultListModel();
		if (allFonts == null)
			allFonts = GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getAllFonts();
		Font[] arrayOfFont = allFonts;
		int j = arrayOfFont.length;
		for (int i = 0; i < j; i++) {
			Font f = arrayOfFont[i];
			this.fontListModel.addElement(f.getFontName());
		}
		return this.fontListModel;
	}

	/**
	 * The list allows only a single selection, so the minimum selection index is the selected row.
	 */
	public final String getSelectedFontName() {
		return (String) this.fontList.getModel().getElementAt(
				this.fontList.getSelectionModel().getMinSelectionIndex());
	}
}
