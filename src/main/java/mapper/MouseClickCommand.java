/*
 * A one-shot mouse tool: on release it adds a new item for the stored dimension and value at the
 * release point, then queues the default viewer handler as the next tool.
 */
package mapper;

import java.awt.Point;
import java.awt.event.MouseEvent;

final class MouseClickCommand extends MouseTool 
{
    private String valueName;
    private String dimName;
    
    MouseClickCommand(
        MouseDispatcher d, 
        String dimName, 
        String valueName) 
    {
        super(d);
        this.valueName = valueName;
        this.dimName = dimName;
    }
    
    @Override
    final void onRelease(MouseEvent mouse, @SuppressWarnings("unused") Point click) {
        Point pt = mouse.getPoint();
        Viewer v = getViewer();
        v.addNewItem(dimName, valueName, pt);
        dispatcher.setPendingTool(new ViewerMouseHandler(dispatcher));
    }
}
