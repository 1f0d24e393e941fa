/*
 * Carries out the editing actions for one swim lane: deleting it, moving it, renaming it, sorting
 * the lanes and reordering its holders. Every method reaches the viewer and its manager through
 * the lane's own lane list. The command-based steps follow one pattern: build the command, execute
 * it, then push it to the manager. The lane passed to the constructor is the one every method acts
 * on.
 */
package app.view.actions;

import app.dialog.InfoDialog;
import app.dialog.InputDialog;

import app.commands.ChangeItemViews;
import app.commands.MoveSwimLane;
import app.commands.PlaceSwimLane;
import app.commands.RenameDimValue;
import app.commands.SortSwimLanes;

import java.util.LinkedList;
import java.util.ListIterator;

import mapper.ConditionalFlagSetter;
import mapper.FlagSetter;
import mapper.HolderList;
import mapper.MapFrame;
import mapper.Messages;
import mapper.SwimLane;
import mapper.SwimLaneList;

public final class SwimLaneActions {
   private SwimLane                      lane;

   public SwimLaneActions(SwimLane lane) {
      this.lane = lane;
   }

   private SwimLaneList getLaneList() {
      return this.lane.getLaneList();
   }

   /**
    * The holder count is taken before anything changes and is passed to PlaceSwimLane.
    * FlagSetter(true) is then run over every holder in the lane before the user is asked to
    * confirm.
    */
   final void deleteColumn() {
      this.getLaneList().getViewer().setHighlight(false);
      this.getLaneList().getViewer().repaint();
      int size = this.lane.holders.size();
      this.lane.holders.visitAll(new FlagSetter(true));
      // Only on confirmation is the command built, executed, pushed, and the viewer repainted and
      // revalidated.
      if(this.getLaneList().getViewer().confirmDelete()) {
         MapFrame manager = this.getLaneList().getViewer().getManager();
         PlaceSwimLane command = new PlaceSwimLane(manager, this.getLaneList(), this.lane, size);
         command.execute();
         this.getLaneList().getViewer().getManager().pushAction(command);
         this.getLaneList().getViewer().repaint();
         this.getLaneList().getViewer().getManager().validateAll();
      }

   }

   /**
    * Walks the lane list to find this lane's index, then builds a MoveSwimLane from the
    * neighbouring pair. Example: with lanes A, B, C and this lane B at index 1, moving left passes
    * (A, B, 0) and moving right passes (B, C, 1). The left lane always comes first, and the index
    * given is the left lane's.
    */
   final void moveLane(boolean left) {
      LinkedList lanes = this.getLaneList().getLanes();
      ListIterator iterator = lanes.listIterator();

      for(int index = 0; iterator.hasNext(); ++index) {
         SwimLane current = (SwimLane)iterator.next();
         if(current.equals(this.lane)) {
            MoveSwimLane command;
            if(left) {
               command = new MoveSwimLane(this.getLaneList(), (SwimLane)lanes.get(index - 1), this.lane, index - 1);
            } else {
               command = new MoveSwimLane(this.getLaneList(), this.lane, (SwimLane)lanes.get(index + 1), index);
            }

            command.execute();
            this.getLaneList().getViewer().getManager().pushAction(command);
            // Stops after the first match, so at most one move happens.
            break;
         }
      }

   }

   final void renameLane() {
      // A lane with a null or empty name cannot be renamed; an info dialog explains this and the
      // method returns.
      if(this.lane.getName() == null || this.lane.getName().length() <= 0) {
         InfoDialog.showInfo(this.getLaneList().getViewer().getManager(), "TheUnnamedSwimLaneMayNotBeRenamed");
         return;
      }

      // The prompt puts the viewer's lane dimension between two localized fragments.
      String message = Messages.get("RenameSwimLane1") + this.getLaneList().getViewer().getLaneDimension() + Messages.get("RenameSwimLane2");
      InputDialog dialog = new InputDialog(this.getLaneList().getViewer().getManager(), "RenameSwimLane", message, true);
      // The old name is copied before the dialog opens and is later passed to RenameDimValue
      // together with the new one.
      String oldName = new String(this.lane.getName());
      dialog.buildDialog();
      dialog.setText(this.lane.getName());
      dialog.setVisible(true);
      if(dialog.getResult()) {
         // The entry is trimmed, so an all-blank entry counts as empty and is rejected with an
         // info dialog.
         String newName = dialog.getText().trim();
         if(newName == null || newName.equals("")) {
            InfoDialog.showInfo(this.getLaneList().getViewer().getManager(), "SwimLanesNameMayNotBeEmpty");
            return;
         }

         // An unchanged name ends the method without a rename.
         if(this.lane.getName().equals(newName)) {
            return;
         }

         // The rename runs only when the lane list accepts the new name. It goes through
         // RenameDimValue.run on the lane dimension rather than through a pushed command.
         if(this.getLaneList().validateNewName(newName)) {
            RenameDimValue.run(this.getLaneList().getViewer().getManager(), this.lane.getViewerSwimLane().getLaneDimension(), oldName, newName);
         }
      }

   }

   final void sortLanes() {
      SortSwimLanes command = new SortSwimLanes(this.getLaneList().getViewer().getManager(), this.getLaneList());
      command.execute();
      this.getLaneList().getViewer().getManager().pushAction(command);
   }

   final void bubbleUp() {
      // Selecting the lane first makes collectSelectedHolders return this lane's holders.
      this.selectAllInLane();
      HolderList holders = this.getLaneList().getViewer().collectSelectedHolders();
      ChangeItemViews command = new ChangeItemViews(this.getLaneList().getViewer());
      // Old views are captured before sortBy(0) reorders the lane's holders and new views after
      // it. The command is therefore pushed without being executed, because the sort has already
      // taken place.
      command.captureOldViews(holders);
      this.lane.holders.sortBy(0);
      command.captureNewViews(holders);
      this.getLaneList().getViewer().getManager().pushAction(command);
      this.getLaneList().getViewer().repaint();
   }

   final void selectAllInLane() {
      // Passes true and the viewer's labels to ConditionalFlagSetter for each holder in the lane,
      // then repaints.
      this.lane.holders.visitAll(new ConditionalFlagSetter(true, this.getLaneList().getViewer().getLabels()));
      this.getLaneList().getViewer().repaint();
   }
}
