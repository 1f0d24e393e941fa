/*
 * Prints a viewer as a grid of pages. Each page call shifts the drawing so its part of the canvas
 * lands on the paper, scales it, and paints the options and item layers. It then adds a footer
 * with an optional colour legend, a rule and an info line. Columns, rows, offset and the shared
 * scale must be set before printing.
 */
package mapper;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Printer for Viewer
 */

public class ViewerPrinter implements Printable {
	
	private HolderList model;
	protected Viewer viewer;
	private int columns;
	private int rows;
	private static double scale;
	private double offsetX;
	private double offsetY;
	
	

	public ViewerPrinter(HolderList models, Viewer viewer)
	{
		this.model = models;
		this.viewer = viewer;
	}
	
	public static void setScale(int scale)
	{
		// The scale is given as a percentage and shared by all printers, so 150 becomes 1.5. Until
		// it is set, it is zero.
		ViewerPrinter.scale = (double) scale / 100;
	}
	
	public Dimension computePageSize()
	{
		int width = 0;
		int height = 0;
			
		// Only holders enabled in the view count. The result is the furthest right and bottom edge
		// among them, or 0x0 when none is enabled.
		for (InfoViewHolder holder : (Iterable<InfoViewHolder>) model) {
			Rectangle bounds = holder.getBounds();
			if (!holder.isEnabledInView()) {
				continue;
			}
			width = Math.max(width, bounds.x + bounds.width);
			height = Math.max(height, bounds.y + bounds.height);
		}

		return new Dimension(width, height);
	}

	public final void setColumns(int columns) {
		this.columns = columns;
	}

	public final void setRows(int rows) {
		this.rows = rows;
	}
	
	public final void setOffset(double x, double y)
	{
		this.offsetX = x;
		this.offsetY = y;
	}
	
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		Graphics2D graphics2d = (Graphics2D) graphics;
		double pageWidth = pageFormat.getImageableWidth();
		double pageHeight = pageFormat.getImageableHeight();
		
		// The page index gives the column as index modulo columns and the row as index divided by
		// columns, so columns must be non-zero. With 3 columns, page 4 is column 1, row 1, so the
		// drawing shifts left one page width and up one page height.
		graphics2d.translate(offsetX - (pageIndex % columns) * pageWidth, offsetY - (pageIndex / columns) * pageHeight + viewer.getPadding());
		graphics2d.scale(scale, scale);
		
		ViewerPainter canvas = viewer.getCanvas();
		
		// paint the viewer options
		canvas.paintOptions(graphics2d);
		
		// paint the content
		canvas.paintLayers(graphics2d);
		
		// paint the footnote
		int newHeight = computePageSize().height + 20;
		// When there is a legend, it is drawn 10 pixels below the content and the translation is
		// undone afterwards. The rule and info line then move down another 20 pixels.
		if (viewer.getColourLegend().getDimension() != null)
		{
			graphics.translate(0, computePageSize().height + 10);
			viewer.getColourLegend().paintLegend((Graphics2D) graphics, 0, viewer.getWidth());
			graphics.translate(0, -computePageSize().height - 10);
			newHeight += 20;
		}
		
		
		graphics2d.drawLine(0, newHeight, viewer.getWidth(), newHeight);
		
		// The info line joins the project label, the manager subtitle in quotes, the viewer title
		// and the current local time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy, hh:mm:ss");
		String date = dateFormat.format(new Date());
		String infoAttributes = new String(Messages.get("i2Brain project") + " \"" + viewer.getManager().getSubtitle() + "\"" + ", " + viewer.getTitle() + ", " + date);
		graphics2d.drawString(infoAttributes, 0, newHeight + 20);
		
		// Checks to see if this is the last iteration through the method for the rows that are being printed.
		if (pageIndex < rows) return Printable.PAGE_EXISTS;
		else return Printable.NO_SUCH_PAGE;
	}
		
}
