/*
 * After the user confirms, deletes every item whose attribute for the legend's dimension has the
 * value of the chosen colour button. The removal is applied to the frame first and then recorded
 * with pushAction as a RemoveInfoData command.
 */
package mapper;

import app.commands.RemoveInfoData;
import app.dialog.QuestionDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

final class MultiDeleteListener implements ActionListener {
    
    private ColourLegendPanel host;
    private final ColourButton selection; 
    
    MultiDeleteListener(ColourLegendPanel host, ColourButton selection) {
        this.host = host;
        this.selection = selection;        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        MapFrame frame = host.viewer.getManager();
        final String laneSetName = host.dimension.getLabel();
        final String value = selection.getTrimmedText();
        LinkedList matches = frame.getDataSet().findByAttribute(laneSetName, value);
        // The question shows the number of matches and the value; answering no changes nothing.
        boolean flag = QuestionDialog.ask(frame, Messages.get("DeletingMultiple1") + " " + matches.size() + " " + Messages.get("DeletingMultipleAndValue") + value + Messages.get("DeletingMultipleAndValue2"));
        if(flag) {
            RemoveInfoData command = new RemoveInfoData(frame, matches);
            // Holders are captured while the matching items are still in the frame, before
            // removeItems runs.
            command.captureHolders();
            frame.removeItems(matches);
            frame.applyChange(laneSetName, value, matches.size());
            // A non-empty value is dropped from the dimension's value list once its items are
            // gone; an empty value stays.
            if(!MapperUtil.isNullOrEmpty(value)) frame.getDimensions().findDimension(laneSetName).removeValue(value);
            frame.validateAll();
            frame.pushAction(command);
        }
    }
}
