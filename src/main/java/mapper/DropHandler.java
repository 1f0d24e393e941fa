/*
 * Turns drag-and-drop onto a viewer into items. drop takes the first flavor it supports, in the
 * order the source offers them: a file list makes one item per path, while a URL or plain Unicode
 * text goes to dropAtPoint. dropAtPoint scales the point by the zoom and then either changes the
 * item under it or creates new ones; multi-line text can become one item per line after a
 * yes/no/cancel question. Every created or changed item passes through applyDroppedText, which
 * fills the first title and graphic dimensions and reloads the selected holder's view. Item
 * creation stops with an info message once the data set is full.
 */
package mapper;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import app.commands.ChangeItemInfos;
import app.dialog.InfoDialog;

final class DropHandler implements DropTargetListener {
    private Viewer viewer;

    DropHandler(final Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Only drop acts, so this and the other drag callbacks give no feedback and do nothing.
     */
    public final void dragEnter(final DropTargetDragEvent dropTargetDragEvent) {
    }

    public final void dragExit(final DropTargetEvent dropTargetEvent) {
    }

    public final void dragOver(final DropTargetDragEvent dropTargetDragEvent) {
    }

    public final void dropActionChanged(final DropTargetDragEvent dropTargetDragEvent) {
    }

    public final void drop(final DropTargetDropEvent dropTargetDropEvent) {
        try {
            final Transferable transferable;
            final DataFlavor[] transferDataFlavors = (transferable = dropTargetDropEvent.getTransferable()).getTransferDataFlavors();
            // The first flavor that matches one of the three cases wins, so the source's flavor
            // order decides which case applies.
            for (int i = 0; i < transferDataFlavors.length; ++i) {
                // File paths go straight to dropLines with the raw drop location, without the zoom
                // division that dropAtPoint applies.
                if (transferDataFlavors[i].isFlavorJavaFileListType()) {
                    dropTargetDropEvent.acceptDrop(dropTargetDropEvent.getDropAction());
                    final List list = (List)transferable.getTransferData(transferDataFlavors[i]);
                    // The drop is reported complete right after the data is read, before any item
                    // is created.
                    dropTargetDropEvent.dropComplete(true);
                    final String[] array = new String[list.size()];
                    for (int j = 0; j < list.size(); ++j) {
                        array[j] = ((File)list.get(j)).toString();
                    }
                    this.dropLines(dropTargetDropEvent.getLocation(), array);
                    return;
                }
                // Matches the MIME type application/x-java-url.
                if (transferDataFlavors[i].getPrimaryType().equals("application") && transferDataFlavors[i].getSubType().equals("x-java-url")) {
                    dropTargetDropEvent.acceptDrop(dropTargetDropEvent.getDropAction());
                    final Transferable transferable2;
                    // The text of a URL drop is read from the "Unicode String" text flavor of the
                    // same transfer; without that flavor the URL itself is the text.
                    final DataFlavor[] transferDataFlavors2 = (transferable2 = dropTargetDropEvent.getTransferable()).getTransferDataFlavors();
                    // The URL object's string form is the fallback text.
                    String s = transferable2.getTransferData(transferDataFlavors[i]).toString();
                    for (int k = 0; k < transferDataFlavors2.length; ++k) {
                        if (transferDataFlavors2[k].isFlavorTextType() && transferDataFlavors2[k].getHumanPresentableName().equals("Unicode String")) {
                            s = (String)transferable2.getTransferData(transferDataFlavors2[k]);
                            break;
                        }
                    }
                    // the first line is the title, the rest is the address
                    final String text;
                    final String title;
                    final int index;
                    // Without a newline the whole string is both title and text. For example,
                    // "Home\nline1\nline2" gives the title "Home" and the text "line1\nline2",
                    // which dropNewItems may later split.
                    if ((index = s.indexOf('\n')) == -1) {
                        text = s;
                        title = s;
                    }
                    else {
                        title = s.substring(0, index);
                        text = s.substring(index + 1, s.length());
                    }
                    dropTargetDropEvent.dropComplete(true);
                    this.dropAtPoint(dropTargetDropEvent.getLocation(), text, title);
                    return;
                }
                // Plain text carries no title, so applyDroppedText leaves the title dimension
                // alone.
                if (transferDataFlavors[i].isFlavorTextType() && transferDataFlavors[i].getHumanPresentableName().equals("Unicode String")) {
                    dropTargetDropEvent.acceptDrop(dropTargetDropEvent.getDropAction());
                    final String s = (String)transferable.getTransferData(transferDataFlavors[i]);
                    dropTargetDropEvent.dropComplete(true);
                    this.dropAtPoint(dropTargetDropEvent.getLocation(), s, null);
                    return;
                }
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (UnsupportedFlavorException ex2) {
            ex2.printStackTrace();
        }
        // Reached when no flavor matches or after an exception, including one thrown after
        // acceptDrop.
        dropTargetDropEvent.rejectDrop();
    }

    /**
     * Converts the point in place to unzoomed item coordinates, so the caller's Point changes. At
     * zoom 2, (200, 100) becomes (100, 50).
     */
    private void dropAtPoint(final Point point, final String text, final String title) {
        point.x = (int)(point.x / this.viewer.getZoom());
        point.y = (int)(point.y / this.viewer.getZoom());
        final InfoViewHolder a;
        // A synthetic mouse event at the converted point lets the holders' hit test find the item
        // under it; null means empty space.
        if ((a = this.viewer.getHolders().hitTest(new MouseEvent(this.viewer, 0, 0L, 0, point.x, point.y, 0, false))) == null) {
            this.dropNewItems(point, text, title);
        }
        else {
            this.dropOntoItem(a, text, title);
        }
    }

    /**
     * The ChangeItemInfos command is built from the item's data before applyDroppedText changes
     * it, and is then handed to the item's editor as its overlay.
     */
    private void dropOntoItem(final InfoViewHolder selectedHolder, final String text, final String title) {
        this.viewer.setSelectedHolder(selectedHolder);
        final LinkedList list = new LinkedList();
        list.add(selectedHolder.getInfoData());
        final ChangeItemInfos changeItemInfos = new ChangeItemInfos(this.viewer.getManager(), list);
        this.applyDroppedText((Item)selectedHolder.getInfoData(), text, title);
        ((ItemView2D)selectedHolder.getInfoView()).onAction();
        ((ItemView2D)selectedHolder.getInfoView()).getEditor().setOverlay(changeItemInfos);
    }

    private void dropNewItems(final Point point, final String text, final String title) {
        // Checked once here; dropLines checks again before each item.
        if (this.viewer.getManager().getDataSet().isFull()) {
            InfoDialog.showInfo(this.viewer.getManager(), "ItemLimitReached");
            return;
        }
        int showConfirmDialog = JOptionPane.YES_OPTION;
        final String[] split;
        // Multi-line text asks first: Yes makes one item per line, No makes one item with the
        // whole text, and Cancel or closing the dialog creates nothing. Single-line text skips the
        // question and takes the Yes path, which makes a single item.
        if ((split = text.split("\n")).length > 1) {
            showConfirmDialog = JOptionPane.showConfirmDialog(this.viewer, Messages.get("WantSeveralItems"), Messages.get("Question"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        }
        switch (showConfirmDialog) {
            case JOptionPane.YES_OPTION: {
                this.dropLines(point, split);
                return;
            }
            case JOptionPane.NO_OPTION: {
                this.createItemAt(point, text, title);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Each line goes 10 px below the bottom edge of the previous item. For example, with point.y
     * 50 the first item is placed at 60; if it ends at 120, the next goes to 130. If createItemAt
     * returns 0, the next item goes to 10. A full data set stops the list partway, with a message.
     */
    private void dropLines(final Point point, final String[] array) {
        int y = point.y;
        for (int i = 0; i < array.length; ++i) {
            if (this.viewer.getManager().getDataSet().isFull()) {
                InfoDialog.showInfo(this.viewer.getManager(), "ItemLimitReached");
                return;
            }
            // Writes into the shared point, so the caller's Point ends at the last item's y.
            point.y = y + 10;
            y = this.createItemAt(point, array[i], array[i]);
        }
    }

    /**
     * Returns the bottom edge of the view given by takePendingHolder after finish, or 0 when there is
     * none.
     */
    private int createItemAt(final Point point, final String text, final String title) {
        // Takes any holder already pending before creation, so the holder taken after finish
        // belongs to this creation.
        this.viewer.getManager().takePendingHolder((Viewer)null);
        final ItemCreator itemCreator = new ItemCreator(this.viewer);
        // The name and values are set between start and finish, so they are in place before finish
        // runs.
        itemCreator.start(2, new Position(point));
        final Item item = itemCreator.getItem();
        item.setName(text);
        this.applyDroppedText(item, text, title);
        itemCreator.finish();
        final InfoViewHolder otherAspect;
        if ((otherAspect = this.viewer.getManager().takePendingHolder((Viewer)null)) == null) {
            return 0;
        }
        // Bottom edge is the view's y plus its height; for example, y 60 and height 40 give 100.
        return ((ItemView2D)otherAspect.getInfoView()).getPosition().getY() + ((ItemView2D)otherAspect.getInfoView()).getHeight();
    }

    /**
     * The title goes into the first label of getCallsOsLabels, and an image path into the first
     * graphic label. An empty label list skips that value, and a RuntimeException from setValue
     * skips only that one value.
     */
    private void applyDroppedText(final Item item, final String text, final String title) {
        if (title != null) {
            final LinkedList<String> textDimensions = this.viewer.getManager().getDimensions().getCallsOsLabels();
            if (textDimensions.size() > 0) {
                try {
                    item.setValue(textDimensions.getFirst(), title);
                }
                catch (RuntimeException ex) {}
            }
        }
        if (MapperUtil.isImageFile(text)) {
            final LinkedList<String> imageDimensions = this.viewer.getManager().getDimensions().getGraphicLabels();
            if (imageDimensions.size() > 0) {
                try {
                    item.setValue(imageDimensions.getFirst(), text);
                }
                catch (RuntimeException ex2) {}
            }
        }
        // The selected holder is read before refreshSelection(true) and its view is then reloaded;
        // a TaggedException from loadView is printed, not passed on.
        final InfoViewHolder selectedHolder = this.viewer.getSelectedHolder();
        this.viewer.refreshSelection(true);
        try {
            selectedHolder.loadView();
        }
        catch (TaggedException ex3) {
            ex3.printStackTrace();
        }
    }
}
