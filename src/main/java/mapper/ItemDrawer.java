package mapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.LinkedList;

/** Draw an item on ViewerPainter.
 * <br>Each clone must be given its own view to avoid dangling references.
 * @see mapper.ResizeHandle
 */
abstract class ItemDrawer implements Serializable, Cloneable {

	private ItemView2D view;

	/**
	 * These are static, so they are shared by every drawer.
	 */
	protected static int paddingX = 8, paddingY = 8;

	private WrappedLabel renderer;
	private int baseWidth, height;
	private Rectangle bounds;
	protected static int spacing = 8;
	private GraphicsUtil painter = new GraphicsUtil();

	/** Constructor.
	 * <br>Takes over label and size of the view's current drawer if there is one */
	ItemDrawer(ItemView2D parent) {
		this.view = parent;

		if (this.view.getShowerHolder() == null) {
			this.renderer = new WrappedLabel();
		} else {
			// Reuses the same renderer object as the view's current state, so both drawers lay out
			// one label.
			this.renderer = this.view.getActiveShower().renderer;
			this.setBaseWidth( this.view.getActiveShower().baseWidth );
			this.setHeight( this.view.getActiveShower().height );
		}
	}

	/** Clone for view copy.
	 */
	public final Object copyFor(ItemView2D parent) throws CloneNotSupportedException {
		// super.clone is shallow. view, renderer and bounds are replaced so the clone keeps none
		// of them; painter stays shared.
		ItemDrawer clone = (ItemDrawer) super.clone();
		clone.view = parent;
		clone.renderer = (WrappedLabel) this.renderer.clone();
		// Values equal the clone's copied fields, so no viewer update is triggered.
		clone.setBaseWidth(this.baseWidth);
		clone.setHeight(this.height);
		if (this.bounds != null) {
			clone.bounds = (Rectangle)this.bounds.clone();
		}
		return clone;
	}


	protected final ItemView2D getView() {
		return this.view;
	}

	protected final WrappedLabel getRenderer() {
		return this.renderer;
	}

	/** Line height of the wrapped label */
	protected final int getLineHeight() {
		return this.renderer.getLineHeight();
	}

	protected final int getLineGap() {
		// Example: a line height of 15 gives 5.
		return this.getLineHeight() / 3;
	}

	/** Set height and update the viewer size on change.
	 */
	protected final void setHeight(int h) {
		// The viewer is updated only when the value changes. A missing viewer surfaces as a
		// NullPointerException and is ignored, but the value is still stored.
		boolean changed = (this.height != h);
		this.height = h;
		if (changed) {
			try {
				this.view.getViewer().updateSize();
			} catch (NullPointerException e) {
				// no viewer available
			}
		}
	}

	protected final int getHeight() {
		return this.height;
	}

	protected final void setBaseWidth(int w) {
		boolean changed = (this.baseWidth != w);
		this.baseWidth = w;
		if (changed) {
			try {
				this.view.getViewer().updateSize();
			} catch (NullPointerException e) {
				// no viewer available
			}
		}
	}

	protected final int getBaseWidth() {
		return this.baseWidth;
	}

	/** Base width plus extra width when URL buttons are shown and the item has links. */
	final int getWidth() {
		int subW = 0;
		if (this.isShowingUrlButtons() && this.hasExtraWidth()) {
			Item item = (Item) this.view.getData();
			boolean hasCategory = (item.hyperlinks.getNames() != null) && (item.hyperlinks.getNames().size() > 0);
			if (hasCategory) {
				subW = 16;
			}
		}
		return this.baseWidth + subW;
	}

	boolean hasExtraWidth() {
		return true;
	}

	final Dimension getSize() {
		return new Dimension(getWidth(), this.height);
	}

	/** Wrapped lines, may be null */
	private LinkedList getItems() {
		return this.renderer.getLines();
	}

	/** Number of lines; at least 3 when this item is pending, else at least 1.
	 */
	final int getItemCount() {
		// Lays out the text on demand when no lines exist yet; this also resets baseWidth to the
		// label width.
		if (this.getItems()==null) {
			this.layoutText( this.view.getViewer().getGraphicsContext() );
		}
		InfoViewHolder pending = this.view.getViewer().getPending();
		// The pending holder always reserves at least 3 lines.
		if (pending == this.view.getContainer()) {
			return Math.max(3, this.getItems().size() );
		}
		return Math.max(1, this.getItems().size() );
	}

	private boolean isShowingUrlButtons() {
		return this.view.getViewer().isShowingUrlButtons();
	}

	/** Draw the content and the horizontal and vertical value bars.
	 */
	final void draw(Graphics2D g2) {
		// The bars are painted after the content, so they lie on top of it.
		this.drawContent(g2);

		// compute horizontal color bar
		ViewerOptions opt = this.view.getViewer().getOptions();

		Rectangle r2d = this.horizontalBar();
		Color col = opt.getHorizontalColor();
		GraphicsUtil.fillFadedRect(g2, r2d, col, opt.alpha);
		// vertical bar
		r2d = this.verticalBar();
		col = opt.getVerticalColor();
		GraphicsUtil.fillFadedRect(g2, r2d, col, opt.alpha);
	}

	abstract void drawContent(Graphics2D g2);

	abstract void updateContent();

	void updateAttributes() {
	}

	/** Lay out the label and widen the base width to fit it */
	void updateSize() {
		Graphics context = this.view.getViewer().getGraphicsContext();
		this.renderer.layout(context, this.view.getText());
		// Only grows: base width becomes at least label width + 16. Example: a label 100 wide
		// gives at least 116.
		this.setBaseWidth( Math.max( this.baseWidth, this.renderer.getWidth() + 16 ) );
	}

	/** Lay out the label and take its width as base width */
	protected final void layoutText(Graphics g) {
		this.renderer.layout(g, this.view.getText());
		// Takes the label width exactly, so this can shrink the base width.
		this.setBaseWidth( this.renderer.getWidth() );
	}

	/** Refit the text and keep a previously set font size.
	 */
	void refresh() {
		// The size is read before fitting and put back when positive, so a size set earlier wins
		// over the fitted one.
		int size = this.view.getTextStyle().getFontSize();
		this.fitText();
		if (size > 0) {
			this.view.getTextStyle().setFontSize(size);
		}
	}

	/** Fit the font to the current width and height */
	void fitText() {
		Graphics context = this.view.getViewer().getGraphicsContext();
		context.setFont( this.view.getTextStyle().getFont() );
		context.getFont();
		int fittedSize = this.renderer.fitFont(context, this.baseWidth, this.height, this.view.getText(), false);
		this.view.getTextStyle().setFontSize(fittedSize);
	}

	protected final void drawBody(Graphics2D g2, int w) {
		ViewerOptions opt = this.view.getViewer().getOptions();
		opt.drawPainting(g2, this.view.getItemColor(), this.view.getPosition(),
			new Dimension(w, this.height), false);
	}

	final void drawLinkIconsIfShown(Graphics2D g2, int w) {
		if (this.isShowingUrlButtons()) {
			this.view.drawLinkIcons(g2, w);
		}
	}

	/** Draw the non-empty wrapped lines in black
	 */
	protected final void drawStrings(Graphics2D g, int lineHeight, int lineGap) {
		g.setColor( Color.black);
		Position o = this.view.getPosition();
		LinkedList items = this.getItems();
		if (items != null) {
			for (int i=0; i < items.size(); i++)
			{
				String line;
				if (MapperUtil.isNullOrEmpty( line = (String)items.get(i) )) {
					continue;
				}
				// Row i sits at top + lineHeight + (lineHeight + lineGap) * i. Example: lineHeight 17,
				// lineGap 5 gives 17, 39, 61. Empty lines keep their row.
				g.drawString(line, o.getX() +paddingY, o.getY() + lineHeight + (lineHeight + lineGap)*i);
			}
		}
	}

	/** Resize or move the item by the dragged handle and refit the font.
	 * @param start current mouse position
	 * @param g graphics used to measure the text
	 * @param line text to fit
	 * @param o location of the item when dragging started
	 * @param startX index of the dragged handle
	 * @param fonts font holder to update
	 * @return the area to repaint
	 */
	final Rectangle layoutEditor(Point start, Graphics g, String line, Position o, int startX, FontHolder fonts)
	{
		int startY = o.getY();
		int endY = o.getY() + this.height;
		int startX2 = o.getX();
		int endX = o.getX() + this.baseWidth;

		// Created on the first drag and only enlarged by add below, so the returned area covers
		// every position since then. It is grown by ResizeHandle.handleWidth + 3 to include the handles.
		if (this.bounds == null) {
			this.bounds = this.view.getArea();
			this.bounds.grow(ResizeHandle.handleWidth+1+2, ResizeHandle.handleWidth+1+2);
		}
		// Case 0 has no break and also runs case 7, so it moves y and x. Case 2 runs into case 3
		// in the same way. Sizes set from the mouse are kept at least 10.
		switch (startX) {
		case 0:
				// Math.min keeps the top edge at least 10 pixels above the bottom edge.
				this.view.setPositionY(Math.min(start.y, endY - 10)); // shift location
				this.setHeight( (endY - o.getY()) ); // resize
		case 7:
				this.view.setPositionX(Math.min(start.x, endX - 10));
				this.setBaseWidth( (endX - o.getX()) );
				break;
		case 1:
				this.view.setPositionY(Math.min(start.y, endY - 10));
				this.setHeight( (endY - o.getY()) );
				break;
		case 2:
				this.view.setPositionY(Math.min(start.y, endY - 10));
				this.setHeight( (endY - o.getY()) );
		case 3:
				this.setBaseWidth( (start.x - o.getX()) );
				if (this.baseWidth < 10) {
					this.setBaseWidth(10);
				}
				break;
		case 5:
				this.setHeight( (start.y - o.getY()) );
				if (this.height < 10) {
					this.setHeight(10);
				}
				break;
		case 6:
				this.view.setPositionX(Math.min(start.x, endX - 10));
				this.setBaseWidth( (endX - o.getX()) );
				this.setHeight( (start.y - o.getY()) );
				if (this.height < 10) {
					this.setHeight(10);
				}
				break;
		case 4:
				this.setBaseWidth( (start.x - o.getX()) );
				this.setHeight( (start.y - o.getY()) );
				if (this.baseWidth < 10) {
					this.setBaseWidth(10);
				}
				if (this.height < 10) {
					this.setHeight(10);
				}
				break;
		}

		startX = this.view.getPosition().getX();
		startY = this.view.getPosition().getY();
		Rectangle rect = new Rectangle(startX, startY, this.baseWidth, this.height);
		rect.grow(ResizeHandle.handleWidth+1+2, ResizeHandle.handleWidth+1+2);
		this.bounds.add(rect);

		g.setFont( fonts.getFont() );
		boolean once = (this.baseWidth >= this.baseWidth) && (this.height >= this.height);

		int size = this.measureText(g, line, !once);
		// The font holder is only written when the fitted size differs.
		if (size != fonts.getFontSize()) {
			fonts.setFontSize(size);
		}
		return this.bounds;
	}


	int measureText(Graphics g, String line, boolean hasBreaks) {
		return this.renderer.fitFont(g, this.baseWidth, this.height, line, hasBreaks);
	}

	/** Rebuild lines
	 */
	protected final void wrapText() {
		Graphics context = this.view.getViewer().getGraphicsContext();
		this.renderer.wrap(context, this.view.getText(), this.baseWidth);
	}

	final Rectangle horizontalBar() {
		Rectangle r2d = null;
		Viewer vf = this.view.getViewer();
		String dim = vf.getOptions().getHorizontalLabel();
		// No label is configured, so no bar is drawn (null).
		if (MapperUtil.isNullOrEmpty(dim))  {
			return r2d;
		}
		if (dim != null) {
			// compute horizontal color bar size
			try {
				// The bar lies 15 high below the item, with width = value * scale. Example: "2.5"
				// with scale 40 gives 100. A non-numeric or missing value leaves null.
				String svalue = ( (Item) this.view.getContainer().getInfoData()).getValue(dim);
				r2d = new Rectangle(this.view.getPosition().getX(), this.view.getPosition().getY() + this.height,
					(int) (Double.parseDouble(svalue) * vf.getOptions().getHorizontalValue()),  15);
			} catch (NumberFormatException ex) {
			} catch (RuntimeException ex) {
				new StringBuilder("ItemView2D.showHorizontalValueBar: dim <").append(dim)
						.append("> not found, so something internally inconsistent!");
			}
		}
		return r2d;
	}

	final Rectangle verticalBar() {
		Rectangle r2d = null;
		Viewer vf = this.view.getViewer();
		String dim;
		if (MapperUtil.isNullOrEmpty( dim = vf.getOptions().getVerticalLabel() ))  {
			return r2d;
		}
		// compute vertical color bar size
		try {
			// The bar is 15 wide, left of the item, with height = value * scale. Failures leave
			// null.
			String svalue = ( (Item) this.view.getContainer().getInfoData()).getValue(dim);
			r2d = new Rectangle(this.view.getPosition().getX() -  15, this.view.getPosition().getY(),  15,
				(int) ( Double.parseDouble(svalue) * vf.getOptions().getVerticalValue() ) );
		} catch (NumberFormatException ex) {
		} catch (RuntimeException ex) {
			new StringBuilder("ItemView2D.showVerticalValueBar: dim <").append(dim)
					.append("> not found, so something internally inconsistent!");
		}
		return r2d;
	}

	/** Whether the item area intersects the clip
	 */
	final boolean isVisibleIn(Graphics2D g2, int w, int h)
	{
		// Tests the w by h area at the item location against the clip.
		if ( !g2.hitClip(this.view.getPosition().getX(), this.view.getPosition().getY(), w, h) ) {
			return false;
		}

		return true;
	}
}
