/*
 * Handles the addItem command of a token list: it builds a new Item from the "-aspect value" pairs
 * that follow, then adds it to the frame through an AddItem command that is first passed to
 * pushAction and then run. execute removes tokens from the front of the shared vector and returns
 * that same vector, so the caller can go on with whatever command token comes next.
 */
package mapper;

import app.commands.AddItem;
import app.commands.BaseCommand;
import app.dialog.InfoDialog;
import java.util.Vector;

final class AddItemCommand extends ItemFilter {

    @Override
    final Vector execute(MapFrame frame, Vector vector) {
        try {
            Item item = new Item(frame);
            item.initValues();
            item.initId();
            // consume "-aspect value" pairs until the next command
            while (vector.size() > 0) {
                String com = (String) vector.get(0);
                // A token counts as a command when createCommand accepts it, and createCommand
                // ignores the first character. So "-addItem" ends this item's pairs: [-name, A,
                // -colour, red, -addItem] leaves [-addItem].
                if (MapperUtil.createCommand(com) != null) {
                    break;
                }
                if (vector.size() < 2) {
                    throw new Exception(Messages.get("IncompleteParameterPair") + ": " + vector.get(0));
                }
                if (((String) vector.get(0)).charAt(0) != '-') {
                    throw new Exception(Messages.get("NameOfAspectExpected") + ": " + vector.get(0));
                }
                String aspect = ((String) vector.get(0)).substring(1);
                String value = (String) vector.get(1);
                if (aspect.equals("name")) {
                    String suffix = " - Mozilla Firefox";
                    // Only a name ending in the suffix is cut; indexOf cuts at the first
                    // occurrence.
                    if (value.endsWith(suffix)) {
                        int cut = value.indexOf(suffix);
                        value = value.substring(0, cut);
                    }
                    item.setName(value);
                } else {
                    item.setValue(aspect, value);
                }
                vector.remove(0);
                vector.remove(0);
            }

            // the limit of an unlicensed copy holds here as on every other way of adding
            if (frame.getDataSet().isFull()) {
                InfoDialog.showInfo(frame, "ItemLimitReached");
                return vector;
            }
            BaseCommand baseCommand = new AddItem(frame, item);
            frame.pushAction(baseCommand);
            baseCommand.execute();
            return vector;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
