/*
 * Print preview dialog that renders the printable view into one image per page, shows the images
 * in a scrolling grid, and prints with the same settings when its Print button is pressed. The
 * orientation radio buttons, zoom combo and scale spinner each update state and call refresh,
 * which clears the grid and re-renders. The page grid size comes from the printable's page size,
 * the default printer page and the scale percent. Rows and columns are shared with PreviewPanel
 * for layout, and the scale is also pushed into ViewerPrinter's static setting.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import mapper.MapFrame;
import mapper.MapperUtil;
import mapper.Messages;
import mapper.ViewerPrinter;

public final class PrintPreviewDialog extends BaseDialog {
	
	private static final long serialVersionUID = 0L;
	private JComboBox zoomCombo;
	private JSpinner scaleSpinner;
	private JScrollPane scrollPane;
	private PreviewPanel previewPanel;
	/**
	 * Page grid computed by computePages and read by PreviewPanel.
	 */
	int			rows;
	int			columns;
	private int	pageCount;
	/**
	 * When true, the next renderPages adds fresh PagePanels; refresh sets it after clearing the
	 * grid, and a completed render clears it.
	 */
	private boolean		needsRender;
	/**
	 * Format used by confirm; renderPages replaces it with a default page whose imageable area is
	 * trimmed.
	 */
	private PageFormat	pageFormat;
	ViewerPrinter printable;
	/**
	 * A PageFormat orientation constant set by the radio-button listeners; it starts as portrait.
	 */
	int			orientation;

	public PrintPreviewDialog(MapFrame owner, String title,
			ViewerPrinter printable) {
		super(owner, title, Messages.get("helpPrint"));
		this.printable = printable;
		orientation = PageFormat.PORTRAIT;
		needsRender = true;
	}

	@Override
	protected final void buildContent() {
		// A second call returns at once, so the controls are built only once.
		if (previewPanel != null)
			return;
		previewPanel = new PreviewPanel(this);
		Box box1 = new Box(BoxLayout.Y_AXIS);
		JPanel panel2 = new JPanel();
		JPanel panel3 = new JPanel();
		ButtonGroup bg = new ButtonGroup();
		JRadioButton portrait = new JRadioButton(Messages
				.getLabel("Portrait"));
		setMnemonicText(portrait, "Portrait");
		portrait.setSelected(true);
		portrait.addItemListener(new PortraitListener(this));
		panel3.add(portrait);
		portrait.addKeyListener(this);
		JRadioButton landscape = new JRadioButton(Messages
				.getLabel("Landscape"));
		setMnemonicText(landscape, "Landscape");
		landscape.addItemListener(new LandscapeListener(this));
		panel3.add(landscape);
		landscape.addKeyListener(this);
		bg.add(portrait);
		bg.add(landscape);
		panel2.add(panel3);
		JPanel panel7 = new JPanel();
		JLabel label1 = new JLabel();
		MapperUtil.setLabelText(label1, "MagnificationInPreview");
		zoomCombo = new JComboBox();
		zoomCombo.addItem("10 %");
		zoomCombo.addItem("25 %");
		zoomCombo.addItem("50 %");
		zoomCombo.addItem("75 %");
		zoomCombo.addItem("100%");
		zoomCombo.addItemListener(new ZoomListener(this));
		zoomCombo.addActionListener(cancelListener);
		label1.setLabelFor(zoomCombo);
		panel7.add(label1);
		panel7.add(zoomCombo);
		panel2.add(panel7);
		box1.add(panel2);
		JPanel panel4 = new JPanel();
		JLabel label2 = new JLabel(Messages.getLabel("ChooseScale"));
		panel4.add(label2);
		SpinnerNumberModel model = new SpinnerNumberModel();
		// The scale runs from 0 to 890 percent and starts at 150.
		model.setMinimum(0);
		model.setMaximum(890);
		model.setValue(150);
		scaleSpinner = new JSpinner(model);
		scaleSpinner.addChangeListener(new ScaleListener(this));
		scaleSpinner.addKeyListener(this);
		panel4.add(scaleSpinner);
		JLabel label3 = new JLabel(Messages.getLabel("PressEnter"));
		panel4.add(label3);
		box1.add(panel4);
		add(box1, BorderLayout.NORTH);
		// The initial scale is pushed to ViewerPrinter before the first render.
		ViewerPrinter.setScale(getScalePercent());
		scrollPane = new JScrollPane(previewPanel);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		add(scrollPane, BorderLayout.CENTER);
		renderPages();
		// Set after renderPages, so until the next refresh, confirm uses this unmodified default
		// page rather than the trimmed one renderPages stored.
		pageFormat = PrinterJob.getPrinterJob().defaultPage();		
		setResizable(true);
		setSize(1800,1600);
	}

	protected final void refresh() {
		// Clears the old pages and sets needsRender so renderPages adds new ones. An
		// OutOfMemoryError while rendering is reported in a message box and leaves whatever pages
		// were already added.
		previewPanel.invalidate();
		previewPanel.removeAll();
		previewPanel.repaint();
		needsRender = true;
		try{
		renderPages();
		} catch(java.lang.OutOfMemoryError om) {
			JOptionPane.showConfirmDialog( this, "OutOfMemory", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	@Override
	protected final JPanel createButtonPanel() {
		return buildButtonPanel("Print");
	}

	@SuppressWarnings("static-access")
	@Override
	protected final void confirm() {
		// Reapplies the current scale and the page's imageable origin, since rendering set the
		// offset to zero.
		ViewerPrinter.setScale(getScalePercent());
		printable.setOffset(pageFormat.getImageableX(),
				pageFormat.getImageableY());
		PrinterJob pj = PrinterJob.getPrinterJob();
		pageFormat.setOrientation(orientation);
		pj.setPrintable(printable, pageFormat);
		// Nothing is printed if the user cancels the print dialog, and printing errors are only
		// logged. The dialog still closes afterwards, because actionPerformed closes after
		// confirm.
		if (pj.printDialog()) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				pj.print();
			} catch(PrinterException e) {
				System.err.println("Printing error: " + e.toString());
				e.printStackTrace();
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private void computePages(PageFormat pf) {
		Dimension size = printable.computePageSize();
		// Each axis gets one page more than the whole number of imageable areas the scaled view
		// spans. A 1000-point-wide view on a 468-point imageable width at 150 % gives 1 + (int)
		// 3.2 = 4 columns.
		columns = 1 + (int) (size.getWidth() / pf.getImageableWidth()
				* getScalePercent() / 100.0);
		rows = 1 + (int) (size.getHeight() / pf.getImageableHeight()
				* getScalePercent() / 100.0);
		pageCount = columns * rows;
	}

	private void renderPages() {
		int zoom = getZoomPercent();
		PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
		Paper paper = pageFormat.getPaper();
		// Moves the imageable top down 15 points and shrinks its height by 30, leaving 15 points
		// free at the top and at the bottom.
		paper.setImageableArea(pageFormat.getImageableX(), pageFormat
				.getImageableY()
				+ 15.0, pageFormat.getImageableWidth(),
				pageFormat.getImageableHeight() - 15.0
						- 15.0);
		pageFormat.setPaper(paper);
		this.pageFormat = pageFormat;
		pageFormat.setOrientation(orientation);
		// The cast applies to the page dimension before scaling, so a 612×792 portrait page at 25
		// % gives 612 * 25 / 100 = 153 by 198.
		int prefW = (int) pageFormat.getWidth() * zoom / 100;
		int prefH = (int) pageFormat.getHeight() * zoom / 100;
		int imageW = (int) pageFormat.getImageableWidth() * zoom / 100;
		int imageH = (int) pageFormat.getImageableHeight() * zoom / 100;
		// Checked after the sizes are derived; a zero size stops before any page is computed.
		if (pageFormat.getHeight() == 0 || pageFormat.getWidth() == 0) {
			System.err.println("Unable to determine default page size");
			return;
		}
		computePages(pageFormat);
		printable.setColumns(columns);
		System.gc();
		for (int i = 0; i < pageCount; i++) {
			// Each page is drawn at full imageable size and is only scaled down to the zoomed size
			// by PagePanel.
			BufferedImage img = new BufferedImage(
					(int) pageFormat.getImageableWidth(), (int) pageFormat
							.getImageableHeight(),
					BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			if (g == null)
				return;
			g.setColor(Color.white);
			g.fillRect(0, 0, (int) pageFormat.getWidth(),
					(int) pageFormat.getHeight());
			printable.setRows(pageCount);
			printable.setOffset(0, 0);
			printable.print(g, pageFormat, i);
			// A zoom that rounds the image size down to zero stops rendering here, leaving
			// needsRender set.
			if (imageW <= 0 || imageH <= 0)
				return;
			if (needsRender) {
				PagePanel panel = new PagePanel(this, prefW, prefH, img, imageW,
						imageH);
				previewPanel.add(panel);
			}
			
		}
		needsRender = false;
		scrollPane.validate();
		validate();
	}

	private int getZoomPercent() {
		// Strips the percent sign and spaces, so "10 %" gives 10; text that can't be parsed falls
		// back to 100.
		String str = zoomCombo.getSelectedItem().toString();
		if (str.endsWith("%"))
			str = str.substring(0, str.length() - 1);
		str = str.trim();
		int zoom = 100;
		try {
			zoom = Integer.parseInt(str);
		} catch(NumberFormatException e) {
			// ignore, use default value (100)
		}
		return zoom;
	}

	final int getScalePercent() {
		// Parsed from the text of the spinner value; text that isn't a number falls back to 80.
		String str = scaleSpinner.getValue().toString();
		if (str.endsWith("%"))
			str = str.substring(0, str.length() - 1);
		str = str.trim();
		int scale = 80;
		try {
			scale = Integer.parseInt(str);
		} catch(NumberFormatException e) {
			// ignore, use default value (80)
		}
		return scale;
	}

    public final void setZoom( String zoom) {
			// The string must match an entry such as "50 %" for the selection to change; a change
			// fires ZoomListener, which re-renders.
			zoomCombo.setSelectedItem( zoom);
	}

}
