/*
 * Turns viewer menu and toolbar commands into operations on a Viewer and its managing MapFrame.
 * handleAction compares the event's action command with localized labels in a fixed order. It
 * returns true when a branch claims the command and false otherwise, so subclasses can try their
 * own commands first and fall back here. Item creation, link tools, copy, paste, print preview and
 * hiding each go through small helpers. These share the viewer, a CopyPasteActions built on it,
 * and one lazily created print preview dialog. Many branches end with validateAll on the manager
 * after changing the viewer.
 */
package app.view.actions;

import app.dialog.InfoDialog;
import app.dialog.ListDialog;
import app.dialog.PrintPreviewDialog;
import app.dialog.ReportDialog;
import app.search.FindAction;
import app.search.GraphicExporter;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import mapper.HolderList;
import mapper.ItemCreator;
import mapper.MapFrame;
import mapper.Messages;
import mapper.Position;
import mapper.SelectionHandler;
import mapper.StyleApplier;
import mapper.TotalsPanelBase;
import mapper.Viewer;
import mapper.ViewerPrinter;

/**
 * Methods to perform pressed buttons on a viewer.
 */
public class ViewerActionHandler {
   /**
    * The viewer that every command acts on; the CopyPasteActions built in the constructor shares
    * it.
    */
   private Viewer           viewer;
   private CopyPasteActions copyPaste;
   /**
    * Created on the first showPrintPreview call and reused afterwards.
    */
   private PrintPreviewDialog printPreview;

   public ViewerActionHandler(Viewer viewer) {
      this.viewer = viewer;
      this.copyPaste = new CopyPasteActions(viewer);
   }

   /**
    * Returns true as soon as a branch matches; only an unmatched command reaches the final false.
    * If two labels were equal, the earlier branch would win.
    */
   public boolean handleAction(ActionEvent event) {
      this.viewer.getManager().takePendingHolder((Viewer) null);
      String command = event.getActionCommand();
      // addItemAt gets mode 0 here and mode 2 for ShowingAllDimensions; both place the item at the
      // viewer's current point.
      if(command.equals(Messages.getLabel("ShowingOnlyName"))) {
         this.addItemAt(0, this.viewer.getCurrentPoint());
         return true;
      } else if(command.equals(Messages.getLabel("ShowingAllDimensions"))) {
         this.addItemAt(2, this.viewer.getCurrentPoint());
         return true;
      } else if(command.equals(Messages.getLabel("Link"))) {
         // Link types: 0 for Link, 1 for PartOf, 2 for Precedes.
         this.startLinkTool(0);
         return true;
      } else if(command.equals(Messages.getLabel("PartOf"))) {
         this.startLinkTool(1);
         return true;
      } else {
         if(command.equals(Messages.getLabel("Precedes"))) {
            this.startLinkTool(2);
            return true;
         } else if(command.equals(Messages.getLabel("Report"))) {
            // The report is built from all of the viewer's holders.
            ReportDialog reportDialog = new ReportDialog(this.viewer.getManager(), "CreateReport", this.viewer.getHolders());
            reportDialog.buildDialog();
            reportDialog.setVisible(true);
            return true;
         } else {
            if(command.equals(Messages.getLabel("SelectAll"))) {
               this.viewer.setHighlight(true);
               this.viewer.repaint();
               return true;
            }

            if(command.equals(Messages.getLabel("ColourScheme"))) {
               // Proceeds when at least one dimension exists or checkDimensionsDefined reports
               // true; otherwise nothing changes and the branch still returns true.
               if(this.viewer.getManager().getDimensions().getDimensionCount() > 0 || this.viewer.getManager().checkDimensionsDefined("ColoursNeedADim")) {
                  String dimension = this.viewer.getManager().getDimensions().getSingleLabel();
                  // When getSingleLabel gives a name, the command toggles: with no current
                  // dimension description it sets that name, and with one it clears it with null.
                  if(dimension != null) {
                     // toggle the colour scheme on or off
                     if(this.viewer.getDimensionDesc() == null) {
                        this.viewer.setDimension(dimension);
                     } else {
                        this.viewer.setDimension((String)null);
                     }

                     this.viewer.getManager().validateAll();
                     return true;
                  }

                  // When getSingleLabel returns null, the user picks from the labels plus a
                  // localized <None> entry. A cancelled dialog leaves the dimension as it was;
                  // otherwise the chosen string, including the None entry, goes to setDimension
                  // unchanged.
                  LinkedList names = this.viewer.getManager().getDimensions().getLabels();
                  names.add("<" + Messages.get("None") + ">");
                  ListDialog dialog = new ListDialog(this.viewer.getManager(), "SelectTheDimensionThatShouldDetermineTheColourScheme", true, names, "helpDimForColScheme");
                  dialog.buildDialog();
                  dialog.setVisible(true);
                  if(dialog.getResult()) {
                     String selected = dialog.getSelectedValue();
                     this.viewer.setDimension(selected);
                  }

                  this.viewer.getManager().validateAll();
                  return true;
               }

               return true;
            }

            // Sorts the holders of the whole viewer, unlike the lane version, which sorts one
            // lane.
            if(command.equals(Messages.getLabel("BubbleUp"))) {
               this.viewer.sortHolders();
               this.viewer.repaint();
               return true;
            }

            if(command.equals(Messages.getLabel("Options"))) {
               this.viewer.getOptions().edit();
               this.viewer.repaint();
               this.viewer.getManager().validateAll();
               return true;
            }

            if(command.equals(Messages.getLabel("ShowTotals"))) {
               this.viewer.getTotalsPanel().chooseColumn(this.viewer);
               this.viewer.getManager().validateAll();
               return true;
            }

            // Settings are reloaded into the dialog before it opens. Visibility is applied only
            // when the dialog reports a positive result, but validateAll runs either way.
            if(command.equals(Messages.getLabel("ShowWhichLinks"))) {
               this.viewer.getLinkSettings().loadSettings();
               this.viewer.getLinkSettings().setVisible(true);
               if(this.viewer.getLinkSettings().getResult()) {
                  this.viewer.applyLinkVisibility();
                  this.viewer.repaint();
               }

               this.viewer.getManager().validateAll();
               return true;
            }

            if(command.equals(Messages.getLabel("RevokeHiding"))) {
               this.revokeHiding();
               return true;
            }

            // Copy passes false as the CopyPasteActions flag.
            if(command.equals(Messages.getLabel("Copy"))) {
               this.copyPaste.copySelection(false);
               this.viewer.getManager().validateAll();
               return true;
            }

            if(command.equals(Messages.getLabel("Paste"))) {
               // Paste is skipped when the data set is full; checkItemLimit shows the limit
               // message in that case.
               if(!this.checkItemLimit()) {
                  this.copyPaste.pasteSelection();
               }

               this.viewer.getManager().validateAll();
               return true;
            }

            if(command.equals(Messages.getLabel("Title"))) {
               this.viewer.promptName();
               this.viewer.getManager().validateAll();
               return true;
            }

            if(command.equals(Messages.getLabel("EditDescription"))) {
               this.viewer.getDescriptionArea().requestFocusInWindow();
               this.viewer.getManager().validateAll();
               return true;
            }

            if(command.equals(Messages.getLabel("Find"))) {
               FindAction findAction = new FindAction(this.viewer, this.viewer.getHolders());
               findAction.runSearch();
               return true;
            }

            if(command.equals(Messages.getLabel("PrintPreview"))) {
               ViewerPrinter printer = new ViewerPrinter(this.viewer.getHolders(), this.viewer);
               this.showPrintPreview(printer);
               return true;
            }

            if(command.equals(Messages.getLabel("CreateJPG"))) {
               GraphicExporter exporter = new GraphicExporter();
               exporter.exportImage(this.viewer, this.viewer.getColourLegend());
               return true;
            }

            if(command.equals(Messages.getLabel("ZoomIn"))) {
               this.zoom(true);
               return true;
            }

            if(command.equals(Messages.getLabel("ZoomOut"))) {
               this.zoom(false);
               return true;
            }

            // Flips selection mode, then runs StyleApplier with the new mode through visitHolders
            // so the holders are restyled before the repaint.
            if(command.equals(Messages.getLabel("ToggleNamesDetails"))) {
               this.viewer.setSelectionMode(!this.viewer.isSelectionMode());
               this.viewer.visitHolders(new StyleApplier(this.viewer.isSelectionMode()));
               this.viewer.repaint();
               this.viewer.getManager().validateAll();
               return true;
            }

            // Only repaints and revalidates; this branch changes no setting.
            if(command.equals(Messages.getLabel("ShowURLButtons"))) {
               this.viewer.repaint();
               this.viewer.getManager().validateAll();
               return true;
            }

            if(command.equals(Messages.getLabel("ShowOrHideConnected"))) {
               // ShowOrHideConnected passes false to setPanelVisible, and HideAgain passes true.
               this.viewer.setPanelVisible(false);
               return true;
            }

            if(command.equals(Messages.getLabel("HideAgain"))) {
               this.viewer.setPanelVisible(true);
               return true;
            }

            // Places a mode-0 item at the current point, then resets the last point to null.
            if(command.equals(Messages.get("NewItem"))) {
               this.addItemAt(0, this.viewer.getCurrentPoint());
               this.viewer.setLastPoint(null);
               return true;
            }

            if(command.equals(Messages.getLabel("NewItemAllDims"))) {
               // Places a mode-2 item at the stored last point rather than the current one, then
               // resets the last point to null.
               this.addItemAt(2, this.viewer.getLastPoint());
               this.viewer.setLastPoint(null);
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Does nothing when the data set is full. Otherwise it calls takePendingHolder with this
    * viewer, then runs ItemCreator's start with the mode and position, followed by finish.
    */
   private void addItemAt(int mode, Position position) {
      if(!this.checkItemLimit()) {
         MapFrame manager = this.viewer.getManager();
         manager.takePendingHolder(this.viewer);
         ItemCreator creator = new ItemCreator(this.viewer);
         creator.start(mode, position);
         creator.finish();
      }

   }

   /**
    * A mouse click creates a mode-2 item at the click's x and y.
    */
   public final void handleMouseClick(MouseEvent event) {
      this.addItemAt(2, new Position(event.getPoint().x, event.getPoint().y));
   }

   /**
    * Starts the link tool on the viewer's mouse handler with the given type; no link is created in
    * this method.
    */
   private void startLinkTool(int linkType) {
      this.viewer.getMouseHandler().startLinkTool(linkType);
      this.viewer.getManager().validateAll();
   }

   /**
    * Revokes hiding on the viewer and reapplies selection mode to the viewer's holders against the
    * currently selected ones. It then updates the totals, the size and the paint, in that order.
    */
   public final void revokeHiding() {
      this.viewer.revokeHiding();
      HolderList holders = this.viewer.getHolders();
      SelectionHandler.applyMode(holders, this.viewer.collectSelectedHolders(), true);
      TotalsPanelBase totals = this.viewer.getTotalsPanel();
      totals.updateTotal(this.viewer);
      this.viewer.updateSize();
      this.viewer.repaint();
   }

   /**
    * Returns true, after showing the info dialog, when the data set is full, so callers go on only
    * when it returns false.
    */
   private boolean checkItemLimit() {
      if(this.viewer.getManager().getDataSet().isFull()) {
         InfoDialog.showInfo(this.viewer.getManager(), "ItemLimitReached");
         return true;
      } else {
         return false;
      }
   }

   /**
    * The dialog is built once, with the first printer given, a 50 % zoom and an 800 by 600 size.
    * Later calls only show it again, so their printer argument is not used.
    */
   public final void showPrintPreview(ViewerPrinter printer) {
      if(this.printPreview == null) {
         this.printPreview = new PrintPreviewDialog(this.viewer.getManager(), Messages.getLabel("PrintPreview"), printer);
         this.printPreview.buildDialog();
         this.printPreview.setZoom("50 %");
         this.printPreview.setSize(800, 600);
      }

      this.printPreview.setVisible(true);
   }

   /**
    * Zooming is delegated to zoom with the direction flag.
    */
   private void zoom(boolean zoomIn) {
      this.viewer.zoom(zoomIn);
   }

   /**
    * Subclasses reach the manager and the viewer through these accessors because the fields are
    * private.
    */
   protected final MapFrame getDocument() {
      return this.viewer.getManager();
   }

   protected final Viewer getViewer() {
      return this.viewer;
   }
}
