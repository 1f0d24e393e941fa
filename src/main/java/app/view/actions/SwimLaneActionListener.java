/*
 * Routes menu commands for one swim lane to a SwimLaneActions instance by matching the event's
 * action command against localized labels from Messages. The public sortLanes and renameLane
 * methods let other code start the same lane actions without an event.
 */
package app.view.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mapper.MapFrame;
import mapper.Messages;
import mapper.Viewer;

public final class SwimLaneActionListener implements ActionListener {
   private SwimLaneActions  laneActions;
   private transient MapFrame document;

   public SwimLaneActionListener(MapFrame document, SwimLaneActions laneActions) {
      this.laneActions = laneActions;
      this.document = document;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // Calls takePendingHolder with a null viewer before any command is dispatched, the same
      // first step the viewer action handlers take.
      this.document.takePendingHolder((Viewer) null);
      String command = event.getActionCommand();
      // Labels are compared with equals, so the command must match the localized label exactly; an
      // unmatched command does nothing.
      if(command.equals(Messages.getLabel("Rename"))) {
         this.laneActions.renameLane();
      } else if(command.equals(Messages.getLabel("BubbleUp"))) {
         this.laneActions.bubbleUp();
      } else if(command.equals(Messages.getLabel("SelectAllInLane"))) {
         this.laneActions.selectAllInLane();
      } else if(command.equals(Messages.getLabel("DeleteCol"))) {
         this.laneActions.deleteColumn();
      } else if(command.equals(Messages.getLabel("MoveLeft"))) {
         this.moveLane(true);
      } else if(command.equals(Messages.getLabel("MoveRight"))) {
         this.moveLane(false);
      } else if(command.equals(Messages.getLabel("SortLanes"))) {
         this.laneActions.sortLanes();
      }

   }

   /**
    * true moves the lane left, false moves it right.
    */
   private void moveLane(boolean left) {
      this.laneActions.moveLane(left);
   }

   public final void sortLanes() {
      this.laneActions.sortLanes();
   }

   public final void renameLane() {
      this.laneActions.renameLane();
   }
}
