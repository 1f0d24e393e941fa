/*
 * Wraps copy and paste of the viewer's selection as command objects: each method builds a command
 * for the viewer, runs execute, then hands it to the viewer's manager through pushAction.
 */
package app.view.actions;

import app.commands.ArrangeItemViews;
import app.commands.MarkerCommand;

import mapper.Viewer;

public final class CopyPasteActions {
   private Viewer viewer;

   public CopyPasteActions(Viewer viewer) {
      this.viewer = viewer;
   }

   final void copySelection(boolean flag) {
      MarkerCommand command = new MarkerCommand(this.viewer, flag);
      command.execute();
      this.viewer.getManager().pushAction(command);
   }

   final void pasteSelection() {
      ArrangeItemViews command = new ArrangeItemViews(this.viewer);
      command.execute();
      this.viewer.getManager().pushAction(command);
   }
}
