/*
 * Extends the viewer action handler for a swim-lane viewer, adding a new-lane command and a print
 * preview built with the lane list. Both branches cast the viewer to ViewerSwimLane, so this
 * handler needs such a viewer.
 */
package app.view.actions;

import java.awt.event.ActionEvent;

import mapper.Messages;
import mapper.SwimLanePrinter;
import mapper.Viewer;
import mapper.ViewerSwimLane;

public final class SwimLaneViewerActionHandler extends ViewerActionHandler {
   public SwimLaneViewerActionHandler(Viewer viewer) {
      super(viewer);
   }

   @Override
   public final boolean handleAction(ActionEvent event) {
      this.getDocument().takePendingHolder((Viewer) null);
      String command = event.getActionCommand();
      boolean handled = false;
      if(command.equals(Messages.getLabel("NewSwimLane"))) {
         ((ViewerSwimLane)this.getViewer()).getLaneList().promptNewLane();
         this.getViewer().clearRepaintRect();
         this.getViewer().repaint();
         handled = true;
         this.getDocument().validateAll();
      } else if(command.equals(Messages.getLabel("PrintPreview"))) {
         SwimLanePrinter printer = new SwimLanePrinter(this.getViewer().getHolders(), this.getViewer(), ((ViewerSwimLane)this.getViewer()).getLaneList().getLanes());
         super.showPrintPreview(printer);
         handled = true;
      }

      // A command not handled here falls through to the base handler, whose result is returned; a
      // handled command returns true without reaching it.
      return handled?true:super.handleAction(event);
   }
}
