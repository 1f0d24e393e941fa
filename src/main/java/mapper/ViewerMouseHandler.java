package mapper;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

final class ViewerMouseHandler
  extends MouseTool
{
  ViewerMouseHandler(MouseDispatcher dispatcher)
  {
    super(dispatcher);
    getViewer();
  }
  
  @Override
  final void onPress(MouseEvent e, Point ep)
  {
    getViewer().getManager().takePendingHolder(null);
    
    // A press on a ColumnHeader at a handle starts a SwimLaneDragTool and ends handling.
    if ((e.getSource() instanceof ColumnHeader)) {
      int handleIndex;
      if ((handleIndex = getViewer().getHandleIndex(e)) >= 0) {
        "pressed at ".concat(String.valueOf(ep));
        dispatcher.setPendingTool(new SwimLaneDragTool(dispatcher, ep));
        return;
      }
    }
    

    // A true result from canStartDrag ends handling of the press.
    if (getViewer().canStartDrag(e, ep)) {
      return;
    }
    
    // A non-null cursor for the event starts a MoveTool in place of selection.
    if (getViewer().getCursorFor(e) != null) {
      dispatcher.setPendingTool(new MoveTool(dispatcher, e));
      return;
    }
    
    InfoViewHolder hit;
    
    // On empty space: show the popup, or with button 1 either handle a double-click or pass the
    // press to the viewer.
    if ((hit = getViewer().findHolderAt(e)) == null) {
      if (e.isPopupTrigger()) {
        getViewer().showPopupMenu(e, ep);
      }
      else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
        if (e.getClickCount() == 2) {
          getActionHandler().handleMouseClick(e);
          return;
        }
        getViewer().startRectangleSelection(dispatcher, e);
      }
      
      return;
    }
    
    if (e.isPopupTrigger()) {
      hit.getInfoView().onMouse(e, ep);
      // as on release: the popup's entries act on the selection, which now holds the hit item
      updateModifierState(e);
    } else if (hit.isSelectable())
    {
      // A single left click opens the tooltip's command if there is one, otherwise it starts
      // SelectionMoveTool. More clicks open the editor.
      if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
        if (e.getClickCount() == 1)
        {
          String tooltip;
          if ((tooltip = hit.getTooltip(e)) == null) {
            updateModifierState(e);
            dispatcher.setPendingTool(new SelectionMoveTool(dispatcher, e));
          }
          else {
            getViewer().getManager().openCommand(tooltip);
          }
        } else if (e.getClickCount() > 1) {
          hit.getInfoView().onActivate();
        }
      } else if ((e.getModifiers() & InputEvent.BUTTON2_MASK) > 0) {
        hit.moveSelectionToBack();
        updateModifierState(e);
        getViewer().repaint();
      }
    }
  }
  
  private void updateModifierState(MouseEvent e)
  {
    // True when neither Shift nor Ctrl is held.
    boolean noShiftOrCtrl = (e.getModifiers() & InputEvent.SHIFT_MASK) + (e.getModifiers() & InputEvent.CTRL_MASK) <= 0;
    
    getViewer().refreshSelection(noShiftOrCtrl);
  }
  
  @Override
  final void onRelease(MouseEvent e, Point ep)
  {
    // Popup handling also runs on release, because some platforms report the popup trigger only
    // there.
    if (e.isPopupTrigger()) {
      if (getViewer().canStartDrag(e, ep)) {
        return;
      }
      InfoViewHolder hit;
      if ((hit = getViewer().findHolderAt(e)) != null) {
        hit.getInfoView().onMouse(e, ep);
        // The selection is updated after the holder's popup menu is shown.
        updateModifierState(e);
        
        return;
      }
      
      getViewer().showPopupMenu(e, ep);
    }
  }
  
  @Override
  final void onMove(MouseEvent e) {
    getViewer().updateTooltip(e);
  }
}
