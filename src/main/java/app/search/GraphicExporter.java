/*
 * Saves what the viewer shows as a JPEG and can write an HTML image map beside it. It asks for a
 * file name and sizes an image from the viewport, the scrolled content, the totals panel and the
 * legend. Canvas, totals panel and legend are painted one below another by shifting the graphics
 * origin. After the image is written, a dimension is picked, either directly or through a list
 * dialog. For that dimension it writes a ".map" file holding an img tag and the markup from
 * ImageMapBuilder.
 */
package app.search;

import app.dialog.ListDialog;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

import javax.imageio.ImageIO;

import mapper.ColourLegendPanel;
import mapper.ImageMapBuilder;
import mapper.MapperUtil;
import mapper.Messages;
import mapper.TotalsPanelBase;
import mapper.Viewer;

public final class GraphicExporter {
    private Viewer viewer;

    public final void exportImage(Viewer network, ColourLegendPanel legendPanel) {
        this.viewer = network;
        FileDialog exportFile = new FileDialog(this.viewer.getManager(), Messages.get("NameOfGraphicFile"), FileDialog.SAVE);
        exportFile.setFilenameFilter(new JpgFileFilter(this));
        exportFile.setVisible(true);
        String fileName = null;
        // A cancelled dialog leaves getFile null, so fileName stays null and the method returns
        // without exporting.
        if (exportFile.getFile() != null) {
            if (exportFile.getDirectory() == null) {
                fileName = exportFile.getFile();
            } else {
                fileName = exportFile.getDirectory() + exportFile.getFile();
            }
            // The test ignores case, so "Map.JPG" is kept as it is, while "map" becomes "map.jpg".
            if (!fileName.toLowerCase().endsWith(".jpg")) {
                fileName = fileName.concat(".jpg");
            }
        }
        if (MapperUtil.isNullOrEmpty(fileName)) {
            return;
        }
        // Height stacks the legend, the scrolled content and, below, the totals panel. When the
        // horizontal bar shows, its height scaled by zoom is taken off.
        int height = legendPanel.getHeight() + this.viewer.getScrollHeight();
        double adjustHeight = (this.viewer.getScrollPane().getHorizontalScrollBar().getBounds().height * this.viewer.getZoom());
        if (this.viewer.getScrollPane().getHorizontalScrollBar().isVisible()) {
            // The compound assignment truncates the double result to int: 600 minus 12.5 leaves
            // 587.
            height -= adjustHeight;
        }
        height += this.viewer.getTotalsPanel().getHeight();
        // Width is the scroll pane's width, less the vertical bar's width times zoom when that bar
        // shows.
        int width = this.viewer.getScrollPane().getWidth();
        if (this.viewer.getScrollPane().getVerticalScrollBar().isVisible()) {
            width -= this.viewer.getScrollPane().getVerticalScrollBar().getBounds().width * this.viewer.getZoom();
        }

        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = (Graphics2D) bi.getGraphics();
        g2.setBackground(Color.WHITE);
        g2.clearRect(0, 0, width, height);

        Rectangle currentSpot = this.viewer.getScrollPane().getViewport()
                .getView().getBounds();
        // The view's position is zero or negative when scrolled, so this shift lines the visible
        // part up with the image origin. The padding times zoom then moves the content down.
        g2.translate(currentSpot.getX(), 0);
        int pad = this.viewer.getPadding();
        g2.translate(0, currentSpot.getY());
        g2.translate(0, pad * this.viewer.getZoom());
        this.viewer.getCanvas().paintContent(g2);
        // Only the vertical shift is undone here; the horizontal offset stays until the totals
        // panel is placed.
        g2.translate(0, -currentSpot.getY() - pad * this.viewer.getZoom());

        this.viewer.getCanvas().measure(g2);

        TotalsPanelBase tg = this.viewer.getTotalsPanel();
        // Negating the view's x cancels the horizontal offset left from painting the content, so
        // the totals panel starts at the image's left edge, just below the content area.
        double x = -currentSpot.getX();
        double y = this.viewer.getScrollHeight() - adjustHeight;
        g2.setBackground(Color.WHITE);
        g2.translate(x, y);
        g2.clearRect(0, 0, tg.getWidth(), tg.getHeight());
        tg.paint(g2);
        g2.translate(-x, -y);
        // The legend is painted only when it has a dimension, below the totals panel and across
        // the full image width.
        if (legendPanel.getDimension() != null) {
            g2.translate(-currentSpot.getX(), this.viewer.getScrollHeight() -
                    adjustHeight +
                    this.viewer.getTotalsPanel().getHeight());
            legendPanel.paintLegend(g2, 0, width);
        }

        try {
            FileOutputStream file = new FileOutputStream(fileName);
            javax.imageio.ImageIO.write(bi, "jpg", file);
            file.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        String dimension = null;
        LinkedList<String> dimensions = this.viewer.getManager().getDimensions().getLabels();
        // With no dimensions, or when the list dialog is cancelled, dimension stays null and no
        // map file is written.
        if (dimensions.size() == 1) {
            dimension = dimensions.get(0);
        } else if (dimensions.size() > 1) {
            ListDialog askDialog = new ListDialog(this.viewer.getManager(), "SelectDimForMap", true, dimensions, "helpExternalCall");
            askDialog.buildDialog();
            askDialog.setVisible(true);
            if (askDialog.getResult()) {
                dimension = askDialog.getSelectedValue();
            }
        }
        if (dimension != null) {
            // The suffix is appended to the full image name, so "plan.jpg" gives "plan.jpg.map".
            String pageMapName = fileName + ".map";
            try {
                FileWriter outFile = new FileWriter(pageMapName);

                // The usemap reference points to the map element named "pagemap" that is written
                // next.
                outFile.write("<img src=\"" + fileName + "\" usemap=\"#pagemap\" alt=\"altTitle\">\r\n");
                outFile.write("<map name=\"pagemap\">\r\n");
                ImageMapBuilder builder = new ImageMapBuilder(dimension);
                // builder must go through visitHolders before getHtml is read.
                this.viewer.visitHolders(builder);
                outFile.write(builder.getHtml());
                outFile.write("</map>\r\n");
                outFile.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }
    }
}
