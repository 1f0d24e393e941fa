package mapper;

import app.dialog.ViewerOptionsDialog;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

public class ViewerOptions implements ElementLoader {

    private Viewer viewer;
    private NodeRenderer painter;
    private boolean shadow;

    /**
     * path of the background image, empty if there is none
     */
    private String imagePath;
    private String name;
    private String viewerId;

    /**
     * stored text of the clip-art flag, may be empty
     */
    private String clipArtsText;

    /**
     * background image
     */
    private Image image;

    /**
     * scale of the background image in percent, as text
     */
    private String scaleText;
    private boolean tiled;
    private Dimension imageSize;


    private boolean showImage;
    private boolean stretched;
    private boolean percentScale;
    private boolean originalSize;
    private int gridSize = 1;
    private boolean showClipArts;
    private boolean dashedArrows;
    private LinkEnd strategy;
    private Color background;
    private ValueBar horizontalBar;
    private ValueBar verticalBar;
    float alpha;

    /**
     * Leaves viewer, painter, background and both bars null. fromDBRecord sets painter and
     * background, setViewer creates missing bars, and addToList sets the viewer.
     */
    public ViewerOptions() {
        super();
        reset();
    }

    public ViewerOptions(Viewer viewer) {
        super();
        this.viewer = viewer;
        reset();
        painter = new MetalStyle();
        shadow = true;
        viewer.getManager();
        name = MapFrame.nextId();
        background = Color.WHITE;
        horizontalBar = new ValueBar(this);
        verticalBar = new ValueBar(this);
        alpha = 1.0f;
    }

    final Viewer getViewer() {
        return viewer;
    }

    private void reset() {
        imagePath = "";
        imageSize = null;
        // New options start with the arrow link end.
        initStrategy(true);
    }

    private void setImagePath(String imagePath) {
        if (imagePath == null) {
            imagePath = "";
        }
        this.imagePath = imagePath;
    }

    private String getImagePath() {
        if (imagePath == null) {
            return "";
        }
        return imagePath;
    }

    final boolean isShadow() {
        return shadow;
    }

    /**
     * Non-positive sizes are replaced in place by 2, because BufferedImage rejects a width or
     * height of 0 or less and paint builds its texture from this size.
     */
    private Dimension getImageSize() {
        if (imageSize == null) {
            imageSize = new Dimension(2, 2);
        } else {
            if (imageSize.width <= 0) {
                imageSize.width = 2;
            }
            if (imageSize.height <= 0) {
                imageSize.height = 2;
            }
        }
        return imageSize;
    }

    private String getScaleText() {
        if (scaleText == null) {
            scaleText = "100";
        }
        return scaleText;
    }

    final int getGridSize() {
        return gridSize;
    }

    final boolean isDashedArrows() {
        return dashedArrows;
    }

    private boolean isStraightArrows() {
        return strategy.isArrow();
    }

    private void initStrategy(boolean isArrow) {
        if (isArrow) {
            strategy = new ArrowLinkEnd();
        } else {
            strategy = new BracketLinkEnd();
        }
    }

    final LinkEnd getStrategy() {
        return strategy;
    }

    public final ValueBar getHorizontalBar() {
        return horizontalBar;
    }

    final void setHorizontalBar(ValueBar horizontalBar) {
        this.horizontalBar = horizontalBar;
    }

    /**
     * @return String - or null
     */
    final String getHorizontalLabel() {
        if (horizontalBar == null) {
            return null;
        }
        return horizontalBar.getLabel();
    }

    /**
     * @return value of the bar, 10 if there is no bar
     */
    final double getHorizontalValue() {
        if (horizontalBar == null) {
            return 10;
        }
        return horizontalBar.getValue();
    }

    /**
     * @return Color - the default color if there is no bar
     */
    final Color getHorizontalColor() {
        if (horizontalBar == null) {
            return ValueBar.DEFAULT_COLOR;
        }
        return horizontalBar.getColor();
    }

    public final ValueBar getVerticalBar() {
        return verticalBar;
    }

    final void setVerticalBar(ValueBar verticalBar) {
        this.verticalBar = verticalBar;
    }

    /**
     * @return String - null is possible
     */
    final String getVerticalLabel() {
        if (verticalBar == null) {
            return null;
        }
        return verticalBar.getLabel();
    }

    /**
     * @return value of the bar, 10 if there is no bar
     */
    final double getVerticalValue() {
        if (verticalBar == null) {
            return 10;
        }
        return verticalBar.getValue();
    }

    /**
     * @return Color - the default color if there is no bar
     */
    final Color getVerticalColor() {
        if (verticalBar == null) {
            return ValueBar.DEFAULT_COLOR;
        }
        return verticalBar.getColor();
    }

    /**
     * Writes the options as a record into the list; the records of both value bars
     * follow it. The last three items are appended to the record afterwards.
     *
     * @param list list the records are added to
     * @param key  storage key
     */
    final void saveToList(LinkedList list, String key) {
        LabeledStringList record = new LabeledStringList();
        // The first four items identify the record: name, this class name, the storage key and the
        // painter class.
        record.addItem(name);
        record.addItem(getClass().getName());
        record.addItem(key);
        record.addItem(painter.getClass().getName());
        record.addItem(String.valueOf(shadow));
        record.addItem(getImagePath());
        record.addItem(String.valueOf(tiled));
        record.addItem(String.valueOf(showImage));
        record.addItem(String.valueOf(originalSize));
        record.addItem(String.valueOf(stretched));
        record.addItem(String.valueOf(percentScale));
        record.addItem(getScaleText());
        record.addItem(Integer.toString(gridSize));
        record.addItem(String.valueOf(showClipArts));
        // getRGB gives a signed int including alpha; opaque white is "-1". Color.decode reads it
        // back as an opaque color, so any alpha in the background is not restored.
        record.addItem(String.valueOf(background.getRGB()));
        // The record goes into the list before the bar records and gets three more items
        // afterwards. Because the list holds the same object, those items still end up in this
        // record, ahead of nothing. fromDBRecord pops them last in the same order: dashedArrows,
        // strategy, alpha.
        list.add(record);
        // Bars are written with tags "H" and "V"; a null bar writes no record.
        if (horizontalBar != null) {
            horizontalBar.saveTo(list, key, "H", 0);
        }
        if (verticalBar != null) {
            verticalBar.saveTo(list, key, "V", 0);
        }
        record.addItem(String.valueOf(this.dashedArrows));
        record.addItem(String.valueOf(isStraightArrows()));
        record.addItem(String.valueOf(this.alpha));
    }

    /**
     * Reads the fields in the order written by saveToList.
     */
    @Override
    public void fromDBRecord(MapFrame frame, LabeledStringList record) {
        // Items are consumed strictly in order, so every pop here must match an addItem in
        // saveToList. Boolean fields read false for any text other than "true", ignoring case.
        String currentName = record.pop();
        this.name = currentName;
        viewerId = record.pop();
        String painterClass = record.pop();
        // If the painter class cannot be found or created, the previous painter stays. With the
        // no-argument constructor that is null, and drawPainting then falls back to StandardStyle.
        try {
            Class c = Class.forName(painterClass);
            Object painter = c.newInstance();
            this.painter = (NodeRenderer) painter;
        } catch (ClassNotFoundException cnfe) {
        } catch (IllegalAccessException iae) {
        } catch (InstantiationException ie) {
            new StringBuilder("ViewerOptions.fromDBRecord ").append(ie.toString())
                    .append(". Probably no default ctor in class ").append(painterClass).append("!");
        }
        boolean isEnabled = Boolean.valueOf(record.pop()).booleanValue();
        this.shadow = isEnabled;
        String currentImagePath = record.pop();
        setImagePath(currentImagePath);
        boolean isTiled = Boolean.valueOf(record.pop()).booleanValue();
        this.tiled = isTiled;
        boolean isImageShown = Boolean.valueOf(record.pop()).booleanValue();
        this.showImage = isImageShown;
        boolean isOriginalSize = Boolean.valueOf(record.pop()).booleanValue();
        this.originalSize = isOriginalSize;
        boolean isStretched = Boolean.valueOf(record.pop()).booleanValue();
        this.stretched = isStretched;
        boolean isPercentScale = Boolean.valueOf(record.pop()).booleanValue();
        this.percentScale = isPercentScale;
        String currentScaleText = record.pop();
        this.scaleText = currentScaleText;
        int currentZoom = 1;
        try {
            currentZoom = Integer.valueOf(record.pop());
        } catch (NumberFormatException ignore) {
        }
        this.gridSize = currentZoom;
        // The clip-art flag is only kept as text here. setViewer applies it, and an empty text there
        // means the manager's option is used.
        clipArtsText = record.pop();
        Color colorX = null;
        try {
            colorX = Color.decode(record.pop());
        } catch (NumberFormatException ne) {
            colorX = Color.white;
        }
        this.background = colorX;
        boolean isDashed = Boolean.valueOf(record.pop()).booleanValue();
        this.dashedArrows = isDashed;

        String xx = record.pop();
        // Text of length 0 or 1 counts as "true", so the arrow end is the default.
        if (xx.length() <= 1) {
            xx = "true";
        }
        boolean ok = Boolean.valueOf(xx).booleanValue();
        initStrategy(ok);

        String transx = record.pop();
        // A null or empty alpha text means fully opaque, 1.0.
        if (transx == null || transx.length() == 0) {
            transx = "1.0";
        }
        float trans = Float.valueOf(transx).floatValue();
        this.alpha = trans;
    }

    final void setViewer(Viewer viewer) {

        this.viewer = viewer;
        gridSize = this.viewer.getManager().getOptions().getGridSize();
        showClipArts = this.viewer.getManager().getOptions().isShowClipArts();
        if (MapperUtil.isNullOrEmpty(clipArtsText)) {
            showClipArts = this.viewer.getManager().getOptions().isShowClipArts();
        } else {
            showClipArts = Boolean.valueOf(clipArtsText).booleanValue();
        }
        this.viewer.getViewPanel().setToolbarVisible(showClipArts);
        if (horizontalBar == null) {
            horizontalBar = new ValueBar(this);
        }
        if (verticalBar == null) {
            verticalBar = new ValueBar(this);
        }
    }

    @Override
    public void addToList(MapFrame frame) {
        // viewerId comes from fromDBRecord, so this must run after it. The frame's grid size overrides
        // the grid size read from the record, and the viewer must be set before updateImage, because
        // loadImage uses it.
        Viewer viewer = frame.findViewer(viewerId);
        this.viewer = viewer;
        this.viewer.setOptions(this);
        gridSize = frame.getOptions().getGridSize();
        updateImage();
    }

    /**
     * Shows the options dialog and takes over its values.
     */
    public final void edit() {
        ViewerOptionsDialog dialog = new ViewerOptionsDialog(viewer, painter, background);
        dialog.setShadow(this.shadow);
        dialog.setTextured(this.tiled);
        dialog.setGridSize(gridSize);
        dialog.setFitToWindow(this.stretched);
        dialog.setOriginalSize(this.originalSize);
        dialog.setPercentSelected(this.percentScale);
        dialog.setAppearance(this.showImage);
        dialog.setClipArts(this.showClipArts);
        dialog.setDashedArrows(this.dashedArrows);
        dialog.setStraightArrows(isStraightArrows());
        dialog.setPercentText(getScaleText());

        dialog.setPictureSize(getImageSize().width, getImageSize().height);
        dialog.setImagePath(getImagePath());
        dialog.setPrimaryLabel(getHorizontalLabel());
        dialog.setPrimaryWidth(getHorizontalValue());
        dialog.setPrimaryColor(getHorizontalColor());
        dialog.setSecondaryLabel(getVerticalLabel());
        dialog.setSecondaryWidth(getVerticalValue());
        dialog.setSecondaryColor(getVerticalColor());
        dialog.setOpacity(this.alpha);
        dialog.setVisible(true);
        if (dialog.isCancelled()) {
            return;
        }
        gridSize = dialog.getGridSize();
        painter = dialog.getStyle();
        if (painter == null) {
            throw new RuntimeException("ViewerOptions.edit: No Painter set!");
        }

        this.shadow = dialog.isShadow();
        this.tiled = dialog.isTextured();
        this.stretched = dialog.isFitToWindow();
        this.originalSize = dialog.isOriginalSize();
        this.percentScale = dialog.isPercentSelected();
        this.showImage = dialog.isAppearance();
        this.showClipArts = dialog.isClipArts();
        this.dashedArrows = dialog.isDashedArrows();
        initStrategy(dialog.isStraightArrows());

        ViewerPanel vp = getViewer().getViewPanel();
        vp.setToolbarVisible(showClipArts);

        // background image
        this.scaleText = dialog.getPercentText();
        // Size and path are set before updateImage, so loadImage keeps this size instead of
        // deriving one. If the dialog returns null, the size comes from the new image.
        this.imageSize = dialog.getPictureSize();
        this.setImagePath(dialog.getImagePath());
        updateImage();
        background = dialog.getPreviewBackground();

        // primary and secondary value bar
        String labelWidth = dialog.getPrimaryLabel();
        if (horizontalBar != null) {
            horizontalBar.setLabel(labelWidth);
        }
        double value = dialog.getPrimaryWidth();
        if (horizontalBar != null) {
            horizontalBar.setValue(value);
        }
        Color color = dialog.getPrimaryColor();
        if (horizontalBar != null) {
            horizontalBar.setColor(color);
        }
        String labelHeight = dialog.getSecondaryLabel();
        if (verticalBar != null) {
            verticalBar.setLabel(labelHeight);
        }
        value = dialog.getSecondaryWidth();
        if (verticalBar != null) {
            verticalBar.setValue(value);
        }
        color = dialog.getSecondaryColor();
        if (verticalBar != null) {
            verticalBar.setColor(color);
        }
        this.alpha = dialog.getOpacity();
    }

    /**
     * Creates an int percent value from text.
     *
     * @param text
     * @return the parsed value, or 100 if the text is no positive number
     */
    private static int parseScale(String text) {
        // A null text goes down the same NumberFormatException path as other non-numeric text, so
        // it also yields 100.
        if (text == null) {
            text = "null";
        }
        try {
            int result = Integer.valueOf(text).intValue();
            if (result <= 0) {
                return 100;
            }
            return result;
        } catch (NumberFormatException e) {
            new StringBuilder("ViewerOptions.getStringToInt tried to convert <").append(text).append("> to an integer");
            return 100;
        }
    }

    /**
     * Returns the given percentage of a full size, at least 1.
     *
     * @param percentage
     * @param fullSize
     */
    private static int percentOf(int percentage, int fullSize) {
        if (percentage <= 0 || fullSize <= 0) {
            return 1;
        }
        // Dividing by 100D first keeps the math in double. For example, 50 percent of 333 is
        // 166.5, which truncates to 166. 1 percent of 50 is 0.5, which truncates to 0 and is
        // raised to 1 below.
        int result = (int) (fullSize / 100D * percentage);
        if (result <= 0) {
            return 1;
        }
        return result;
    }

    /**
     * Loads the background image from the path, or clears it if there is no path.
     */
    private void updateImage() {
        if (getImagePath() != null && getImagePath().length() != 0) {
            image = loadImage(getImagePath());
        } else {
            image = null;
        }
    }

    /**
     * Paints a node with the current painter.
     *
     * @param g2
     * @param color
     * @param position
     * @param dimension
     * @param isSelected
     */
    final void drawPainting(Graphics2D g2, Color color, Position position, Dimension dimension, boolean isSelected) {
        if (painter == null) {
            painter = new StandardStyle();
        }
        painter.paint(g2, color, position, dimension, shadow, viewer, isSelected, viewer.isMoving());
    }

    /**
     * Loads the image from the given path and waits for it. If no image size is set yet,
     * it is taken from the image, scaled by the percent value if percent scaling is on.
     */
    private Image loadImage(String path) {

        // The MediaTracker wait makes the image's width and height known before they are read
        // below; until loading ends they read as -1. An interrupt is ignored, so the sizes may
        // still be -1 here. percentOf turns those into 1, and getImageSize turns -1 into 2.
        Image xx = viewer.getToolkit().createImage(path);
        MediaTracker tracker = new MediaTracker(viewer);
        tracker.addImage(xx, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException ignore) {
        }

        // An image size that is already set, for example one just taken from the dialog in edit,
        // wins over the image's own size. Only a null size is derived from the image.
        if (imageSize == null) {
            // The natural size is used when percent scaling is off or the scale text is exactly
            // "100". A text like "100.0" takes the percent branch, and parseScale turns it into
            // 100 there.
            if (getScaleText().equals("100") || !percentScale) {
                imageSize = new Dimension(xx.getWidth(viewer), xx.getHeight(viewer));
            } else { // case percent scale
                int percent = parseScale(getScaleText());
                int widthSize = percentOf(percent, xx.getWidth(viewer));
                int heightSize = percentOf(percent, xx.getHeight(viewer));
                imageSize = new Dimension(widthSize, heightSize);
            }
        }
        return xx;
    }

    /**
     * Clears the background and paints the background image tiled, stretched or in its size.
     *
     * @param g
     * @param dimension
     */
    final void paint(Graphics g, Dimension dimension) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(background);
        // The cleared area is the given size divided by the viewer's zoom. For example, 800x600 at
        // zoom 2 clears 400x300.
        g2.clearRect(0, 0, (int) (dimension.width / viewer.getZoom()), (int) (dimension.height / viewer.getZoom()));

        if (image == null) {
            return;
        }

        if (tiled) {
            // draw the image into a buffer that serves as texture
            BufferedImage tex = new BufferedImage(getImageSize().width, getImageSize().height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = tex.createGraphics();
            g2d.drawImage(image, 0, 0, viewer);
            g2.setPaint(new TexturePaint(tex, new Rectangle2D.Double(0, 0, tex.getWidth(), tex.getHeight())));

            Rectangle2D rect = new Rectangle2D.Double(0, 0, viewer.getWidth(), viewer.getHeight());
            g2.fill(rect);
            return;
        }
        if (stretched) {
            g.drawImage(image, 0, 0, viewer.getSize().width, viewer.getSize().height, viewer);
            return;
        }

        g.drawImage(image, 0, 0, getImageSize().width, getImageSize().height, viewer);
    }
}
