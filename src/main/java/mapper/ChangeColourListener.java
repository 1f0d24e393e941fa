package mapper;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JColorChooser;

final class ChangeColourListener implements ActionListener {
    private ColourLegendPanel panel;
    private final ColourButton button;
    
    ChangeColourListener(ColourLegendPanel panel, ColourButton button) {
        this.panel = panel;
        this.button = button;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        String caption = null;
        Color influentColour = null;
        // The trimmed text is the key under which the dimension stores the colour.
        caption = button.getTrimmedText();
        influentColour = panel.dimension.getColor(caption);
        
        // showDialog blocks and returns null when cancelled.
        Color newColour = JColorChooser.showDialog(
            panel.viewer, 
            Messages.get("ChooseColour"), 
            influentColour);
        // Cancel or an unchanged colour leaves everything as it is. Otherwise the colour is
        // stored, then the viewers coloured by this dimension are refreshed.
        if (newColour == null ||newColour.equals(influentColour))
            return;
        
        
        // apply the new scheme
        panel.dimension.setColor(caption, newColour);
        
        // change the attributes
        panel.viewer.getManager().refreshColours(panel.dimension.getLabel());
    }
}
