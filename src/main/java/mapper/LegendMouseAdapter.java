/*
 * Opens a popup menu over a colour legend button when a mouse event is the platform's popup
 * trigger, offering to change the button's colour or to delete its value. Both the press and the
 * release handlers build the same menu, because platforms differ in which of those events reports
 * the trigger. Each menu item gets a listener bound to the panel and the pressed button.
 */
package mapper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;
import javax.swing.JMenuItem;

final class LegendMouseAdapter extends MouseAdapter 
{
    private ColourLegendPanel panel;
    
    LegendMouseAdapter(ColourLegendPanel pan) {
        panel = pan;
    }
    
    @Override
    public final void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // The cast holds only while this adapter is attached to ColourButtons, as
            // ColourLegendPanel.addButton does.
            ColourButton cb = (ColourButton)e.getSource();

            // Bring up a menu with the options ... 
            
            JPopupMenu popup = new JPopupMenu();
            // A heavyweight popup draws the menu in its own native window rather than inside the
            // frame's layered pane.
            popup.setLightWeightPopupEnabled(false);
            JMenuItem menuItem = new JMenuItem(Messages.get("ChangeColour"));
            menuItem.addActionListener(new ChangeColourListener(panel, cb));
            popup.add(menuItem);
            
            // add delete item
            menuItem = new JMenuItem(Messages.get("DeleteValue"));
            menuItem.addActionListener(new MultiDeleteListener(panel, cb));
            popup.add(menuItem);
            
            popup.show(cb, 20, 20);
        }
    }
    
    @Override
    public final void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            ColourButton cb = (ColourButton)e.getSource();

            // Bring up a menu with the options ... 
            
            JPopupMenu popup = new JPopupMenu();
            popup.setLightWeightPopupEnabled(false);
            JMenuItem menuItem = new JMenuItem(Messages.get("ChangeColour"));
            menuItem.addActionListener(new ChangeColourListener(panel, cb));
            popup.add(menuItem);
            
            // add delete item
            menuItem = new JMenuItem(Messages.get("DeleteValue"));
            menuItem.addActionListener(new MultiDeleteListener(panel, cb));
            popup.add(menuItem);
            
            popup.show(cb, 20, 20);
        }
    }
}
