package mapper;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.dnd.DropTarget;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/*
 * ViewerPainter : Subpanel of the Viewer dedicated to painting its content.
 */
public abstract class ViewerPainter extends JComponent
implements KeyEventHandler {
	
	/*
	 * A ViewerPainter is always associated with a Viewer
	 */
	private Viewer viewer;
	
	/*
	 * @param viewer : The Viewer instance to associate with this ViewerPainter
	 */
	ViewerPainter(Viewer viewer) {
		this.viewer = viewer;
		setOpaque(true);
		// Drops on this component are handled by a DropHandler for the viewer.
		new DropTarget(
				this,
				new DropHandler(this.viewer));
		setName("ViewerPainter");
	}
	
	protected final Viewer getViewer() {
		return viewer;
	}
	
	/*
	 * Paints the ViewerOptions and the content of the Viewer 
	 */
	@Override
	public void paintComponent(Graphics graphics) {
		// Nothing is drawn while the viewer is iconified.
		if (viewer.isIcon()) {
			return;
		}
		
		// Options are painted at zoom and the zoom is undone before the content, which applies its
		// own zoom. Zoom must be non-zero because scaleOut divides by it.
		scaleIn(graphics);
		paintOptions(graphics);
		scaleOut(graphics);
		paintContent(graphics);               
	}
	
	final void scaleIn(Graphics graphics) {
		((Graphics2D) graphics).scale(viewer.getZoom(), viewer.getZoom());
	}
	
	final void scaleOut(Graphics graphics) {
		((Graphics2D) graphics).scale(1 / viewer.getZoom(), 1 / viewer.getZoom());
	}
	
	/*
	 * Paint the content of the Viewer, then the dragSource / dragState if present
	 */
	public void paintContent(Graphics graphics) {
		// Drag source and drag state are drawn over the layers at the same zoom, and the scale is
		// then restored.
		scaleIn(graphics);
		paintLayers(graphics);
		if (viewer.dragSource != null) {
			viewer.dragSource.paintRect(graphics);
		}
		if (viewer.getDragState() != null) {
			viewer.getDragState().paintLine(graphics);
		}
		scaleOut(graphics);
	}
	
	/*
	 * Paints the viewer options over the component's size.
	 */
	final void paintOptions(Graphics graphics) {
		viewer.getOptions().paint(graphics, getSize());
	}
	
	/*
	 * Paint the items and the link
	 */
	
	final void paintLayers(Graphics graphics) {
		Graphics2D g2d;
		g2d = (Graphics2D) graphics;
		// The original composite is saved and restored, so the options' alpha applies only to the
		// layers.
		Composite antsComposite = g2d.getComposite();
		g2d.setComposite(
				AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER,
						viewer.getOptions().alpha));
		paintStrokes((Graphics2D) graphics);
		viewer.visitHolders(new PaintVisitor(viewer, graphics));
		g2d.setComposite(antsComposite);
	}
	
	/*
	 * Paint the items and the links between the items.
	 * Unless the viewer is moving holders, an antialiased first pass runs before the main pass.
	 */
	private void paintStrokes(Graphics2D g) {
		// The stroke is restored after both ItemPainter passes. Antialiasing is switched off again
		// only when this method switched it on.
		Stroke stroke = g.getStroke();
		
		if (! viewer.isMoving()) {
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
				viewer.visitHolders(new ItemPainter(viewer, g, false));
		}
		
		viewer.visitHolders(new ItemPainter(viewer, g, true));
		
		g.setStroke(stroke);
		
		if (! viewer.isMoving()) {
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	}
	
	/*
	 * Repaints this component (by calling the super-class repaint method)
	 */
	@Override
	public void repaint() {
		// No repaint while the viewer is disabled, has no manager, or its manager reports itself
		// modified.
		if (!viewer.enabled)
			return;
		if (viewer != null
				&& viewer.getManager() != null
				&& !viewer.getManager().isModified())
			super.repaint();
	}
	
	/*
	 * Repaints the specified rectangle of this component by calling the super-class repaint method
	 */
	@Override
	public void repaint(Rectangle r) {
		if (!viewer.enabled) {
			return;
		}
		if (viewer != null
				&& viewer.getManager() != null
				&& !viewer.getManager().isModified())
			super.repaint(r);
	}
	
	/*
	 * Triggers a handleKey event on the Viewer instance
	 */
	@Override
	public final void handleKey(KeyEvent evt) {
		viewer.handleKey(evt);
	}
	
	/*
	 * Implementation-specific measurement using the given graphics
	 * @param g : the graphic used for this calculation
	 */
	public abstract int measure(Graphics g);
	
	/*
	 * Returns the location where a tooltip will be displayed when trigerred by an event
	 * @param evt : the MouseEvent that just occured
	 * 
	 * The tooltip is placed at the zoomed mouse position, 22 pixels lower.
	 */
	@Override
	public Point getToolTipLocation(MouseEvent evt) {
		// At zoom 2, a mouse point of (10,5) gives a tooltip at (20,32).
		if (viewer != null)
			return new Point ((int) (evt.getPoint().x * viewer.getZoom()), (int) (evt.getPoint().y * viewer.getZoom()) + 22);
		else
			return null;
	}
	
}
