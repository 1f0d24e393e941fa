/*
 * Draws one preview page: a white rectangle of the zoomed paper size, with the rendered printable
 * area smoothly scaled to the zoomed imageable size, centered on it and framed by a two-pixel
 * black border. Its preferred and minimum sizes are the page size plus insets, and PreviewPanel
 * uses that as its cell size.
 */
package app.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;

final class PagePanel extends JPanel {
	
	private int			pageWidth;
	private int			pageHeight;
	private Image	scaledImage;
	private int		scaledWidth;
	private int		scaledHeight;

	PagePanel(PrintPreviewDialog owner, int pw, int ph, Image img, int sw,
			int sh) {
		pageWidth = pw;
		pageHeight = ph;
		scaledWidth = sw;
		scaledHeight = sh;
		scaledImage = img.getScaledInstance(scaledWidth, scaledHeight,
				Image.SCALE_SMOOTH);
		scaledImage.flush();
		setBackground(Color.white);
	}

	@Override
	public final Dimension getPreferredSize() {
		Insets ins = getInsets();
		return new Dimension(pageWidth + ins.left + ins.right, pageHeight
				+ ins.top + ins.bottom);
	}

	@Override
	public final Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@SuppressWarnings("static-access")
	@Override
	public final void paint(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, pageWidth, pageHeight);
		// Centering example: a 153×198 page holding a 117×162 image draws it at (18, 18).
		g.drawImage(scaledImage, (pageWidth - scaledWidth) / 2,
				(pageHeight - scaledHeight) / 2, scaledWidth, scaledHeight,
				this);
		g.setColor(Color.black);
		g.drawRect(0, 0, pageWidth - 1, pageHeight - 1);
		g.drawRect(0, 0, pageWidth - 2, pageHeight - 2);
	}

}
