/*
 * Draws a sample map item for the options dialog, in this order: an optional background image
 * (scaled or tiled), then the current renderer's shape, the preview text and the style name at a
 * fixed position and at the dialog's opacity, then two value bars. paint reads its settings from
 * the owning dialog and also writes the computed picture size back into it, so the dialog's
 * pictureWidth and pictureHeight reflect the last paint. refresh clears the canvas and paints at
 * once through getGraphics instead of queueing a repaint.
 */
package app.dialog;

import java.awt.AlphaComposite;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import mapper.GraphicsUtil;
import mapper.MapperUtil;
import mapper.Messages;
import mapper.NodeRenderer;
import mapper.Position;
import mapper.StandardStyle;
import mapper.ValueBar;

/**
 * Preview canvas within the NodeRenderer options tab of the properties dialog.
 * 
 */
final class ItemPreviewCanvas extends Canvas {

    /**
     * This is the default renderer until a selection listener calls setPainter. paint calls it
     * without a null check on the image path.
     */
    private NodeRenderer painter = new StandardStyle();
    /**
     * With itemPosition (15, 20) and itemSize 85x50, the primary value bar lands at (15, 70)
     * and the secondary at (3, 20).
     */
    private Position itemPosition = new Position(15, 20);
    private Dimension itemSize = new Dimension(85, 50);
    private Image image;
    private boolean repaintPending = true;
    private ViewerOptionsDialog owner;

    /**
     * Constructor for ItemPreview.
     * 
     * @param dialog
     *            the associated option dialog.
     * @param color
     *            the background colour
     */
    public ItemPreviewCanvas(ViewerOptionsDialog dialog, Color color) {
        super();
        this.owner = dialog;
        setBackground(color);
        // The image is loaded up front only when the dialog has an image path. paint may create it
        // again.
        if (dialog.imagePath != null) {
            image = getToolkit().createImage(dialog.imagePath);
        }
    }

    /**
     * Sets a new NodeRenderer.
     * 
     * @param theStyle
     *            the NodeRenderer to use
     */
    final void setPainter(NodeRenderer theStyle) {
        painter = theStyle;
    }

    /**
     * Returns the NodeRenderer instance.
     * 
     * @return the NodeRenderer instance.
     */
    final NodeRenderer getPainter() {
        return painter;
    }

    /**
     * Repaints this canvas.
     */
    public final void refresh() {
        if (getGraphics() != null) {
            getGraphics().clearRect(0, 0, getWidth(), getHeight());
            paint(getGraphics());
        }
    }

    /**
     * @see java.awt.Canvas#paint(java.awt.Graphics)
     * @param g
     *            graphics context
     */
    @Override
    public final void paint(Graphics g) {
        if (g == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;

        if (owner.imagePath != null) {
            if (owner.imagePath != null) {
                // When the main window reports no cached image, the image is created again from
                // the path on each paint.
                if (!owner.getMainWindow().isImageCached()) {
                    image = getToolkit().createImage(owner.imagePath);
                }
                // Waiting on the tracker lets the image finish loading, so getWidth and getHeight
                // return real sizes rather than -1 for a still-loading image.
                MediaTracker tracker = new MediaTracker(this);
                
                tracker.addImage(image, 0);
                try {
                    tracker.waitForID(0);
                } catch (InterruptedException e) {
                }
                if (image != null) {
                    owner.pictureWidth = image.getWidth(this);
                    owner.pictureHeight = image.getHeight(this);
                    // Percent mode scales the natural image size through percentOf. It stores the
                    // result both in the dialog fields used for drawing below and through
                    // setPictureSize.
                    if (owner.isPercentSelected()) {
                        owner.pictureWidth = ViewerOptionsDialog.percentOf(
                                owner.percentValue, owner.pictureWidth);
                        owner.pictureHeight = ViewerOptionsDialog.percentOf(
                                owner.percentValue, owner.pictureHeight);
                        owner.setPictureSize(owner.pictureWidth,
                                owner.pictureHeight);
                    } else if (owner.isFitToWindow()) {
                        // Fit-to-window hands the canvas size to setPictureSize.
                        owner.setPictureSize(getWidth(), getHeight());
                    }
                    if (owner.isTextured()) {
                        int width = owner.pictureWidth;
                        int height = owner.pictureHeight;

                        // BufferedImage rejects zero or negative sizes, so each size is raised to
                        // 1. The local width and height still hold the values from before the
                        // clamp.
                        if (width <= 0) {
                            owner.pictureWidth = 1;
                        }
                        if (height <= 0) {
                            owner.pictureHeight = 1;
                        }
                        BufferedImage textureImage = new BufferedImage(
                                owner.pictureWidth, owner.pictureHeight,
                                BufferedImage.TYPE_INT_ARGB);
                        Graphics2D textureBrush = textureImage.createGraphics();

                        textureBrush.drawImage(image, 0, 0, this);
                        Rectangle2D.Double texturedRectangle = new Rectangle2D.Double(
                                0, 0, owner.pictureWidth, owner.pictureHeight);
                        // A 1x1 clamped tile, for example, is repeated across the whole canvas by
                        // the TexturePaint fill below.
                        TexturePaint texturePaint = new TexturePaint(
                                textureImage, texturedRectangle);

                        g2.setPaint(texturePaint);
                        g2.fill(new Rectangle2D.Double(0, 0, getWidth(),
                                getHeight()));
                    } else {
                        g2.drawImage(image, 0, 0, owner.pictureWidth,
                                owner.pictureHeight, this);
                    }
                    // This asks for one extra repaint after the first image draw. The flag then
                    // stays false, so each later paint does not queue another.
                    if (repaintPending) {
                        repaint();
                        repaintPending = false;
                    }
                }
            }
        } else {
            if (painter == null) {
                throw new RuntimeException(
                        "ItemPreview.paint: No Painter set!");
            }
        }
        // The old composite is saved so the translucency covers only the item shape and its two
        // strings, and is restored before the value bars are drawn.
        Composite oldComposite = g2.getComposite();
        
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                owner.getOpacity()));
        painter.paint(g2, new Color(150, 175, 250), itemPosition,
                itemSize, owner.shadowBox.isSelected(), this, false, false);
        g2.setColor(Color.black);
        // With the default itemPosition the preview text starts at (30, 40) and the style label at
        // (20, 60).
        g2.drawString(owner.getMainWindow().getPreviewText(),
                itemPosition.getX() + 15, itemPosition.getY() + 20);
        String styleLabel = painter.getStyleName();
        int ampersandPosition;

        // The style name is a message key. After localization, the index of its first '&' is
        // handed to removeMnemonic before the label is drawn.
        styleLabel = Messages.get(styleLabel);
        if ((ampersandPosition = styleLabel.indexOf('&')) >= 0) {
            styleLabel = MapperUtil.removeMnemonic(styleLabel,
                    ampersandPosition);
        }
        g2.drawString("- " + styleLabel + " -", itemPosition.getX() + 5,
                itemPosition.getY() + 40);
        g2.setComposite(oldComposite);

        // The bars are drawn only if a horizontal bar exists, the primary label is non-empty and
        // the primary width is nonzero. Otherwise paint stops after the text.
        ValueBar valueBar = owner.viewer.getOptions().getHorizontalBar();

        if (valueBar == null) {
            return;
        }
        String valueBarName = owner.getPrimaryLabel();

        if (MapperUtil.isNullOrEmpty(valueBarName)) {
            return;
        }
        if (owner.getPrimaryWidth() == 0) {
            return;
        }
        // primary value bar is always horizontal
        Rectangle valueBarRectangle = new Rectangle(itemPosition.getX(),
                itemPosition.getY() + itemSize.height, 40, 15);

        GraphicsUtil.fillFadedRect(g2, valueBarRectangle, owner.getPrimaryColor(),
                owner.getOpacity());
        // The secondary bar is 12 wide and starts 12 pixels left of the item, so it sits against
        // the item's left edge.
        valueBarRectangle = new Rectangle(itemPosition.getX() - 12,
                itemPosition.getY(), 12, 40);
        GraphicsUtil.fillFadedRect(g2, valueBarRectangle, owner.getSecondaryColor(),
                owner.getOpacity());
    }
}
