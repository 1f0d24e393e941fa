/*
 * Container that lays out preview pages in the owner dialog's rows-by-columns grid, with 16-pixel
 * horizontal and 10-pixel vertical gaps. Every cell takes the first page's preferred size, so all
 * pages are treated as the same size. The preferred, minimum and maximum sizes are all this one
 * grid size, which keeps the scroll pane's view fixed.
 */
package app.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;

final class PreviewPanel extends JPanel {
	private int horizontalGap = 16;
	private int verticalGap = 10;
	private PrintPreviewDialog owner;

	PreviewPanel(PrintPreviewDialog owner) {
		this.owner = owner;
	}

	@Override
	public final Dimension getPreferredSize() {
		int n = getComponentCount();
		if (n == 0)
			return new Dimension(horizontalGap, verticalGap);
		Component comp = getComponent(0);
		Dimension dim = comp.getPreferredSize();
		int w = dim.width;
		int h = dim.height;

		// Column count follows the dialog's page grid, as doLayout places the pages: twelve
		// 153-wide pages in 4 columns need 3 rows, 692 pixels wide.
		int nCol = owner.columns;
		// Rounds the row count up; for example, 13 pages in 4 columns need 4 rows.
		int nRow = n / nCol;
		if (nRow * nCol < n)
			nRow++;

		int ww = nCol * (w + horizontalGap) + horizontalGap;
		int hh = nRow * (h + verticalGap) + verticalGap;
		Insets ins = getInsets();
		return new Dimension(ww + ins.left + ins.right, hh + ins.top
				+ ins.bottom);
	}

	@Override
	public final Dimension getMaximumSize() {
		return getPreferredSize();
	}

	@Override
	public final Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public final void doLayout() {
		Insets ins = getInsets();
		int x = ins.left + horizontalGap;
		int y = ins.top + verticalGap;
		int n = getComponentCount();
		if (n == 0)
			return;
		Component comp = getComponent(0);
		Dimension dim = comp.getPreferredSize();
		int w = dim.width;
		int h = dim.height;

		int k = 0;
		// Placement follows the dialog's rows × columns page grid.
		for (int i = 0; i < owner.rows; i++) {
			for (int j = 0; j < owner.columns; j++) {
				if (k < getComponentCount())
					comp = getComponent(k++);
				comp.setBounds(x, y, w, h);
				x += w + horizontalGap;
			}
			y += h + verticalGap;
			// Each row starts again at the left inset plus one gap.
			x = ins.left + horizontalGap;
		}
	}

}
