package app.commands;

import java.util.Iterator;
import java.util.LinkedList;

import mapper.InfoData;
import mapper.Item;
import mapper.MapFrame;

/**
 * Records the name and values of items before and after a change (text edit, dropped text,
 * legend value). Both states are kept as copies; applying one writes it back into the live items,
 * so links and holders keep pointing at the same objects.
 */
public class ChangeItemInfos extends BaseCommand {
    private LinkedList oldInfos;
    private LinkedList newInfos;

    public ChangeItemInfos(MapFrame frame, LinkedList infos) {
        super(frame);
        this.oldInfos = copyItems(infos);
    }

    public ChangeItemInfos(MapFrame frame, InfoData info) {
        super(frame);
        LinkedList infos = new LinkedList();
        infos.add(info);
        this.oldInfos = copyItems(infos);
    }

    public final void setNewInfos(LinkedList infos) {
        this.newInfos = copyItems(infos);
    }

    @Override
    public void undo() {
        this.apply(this.oldInfos);
    }

    @Override
    public void redo() {
        this.apply(this.newInfos);
    }

    private void apply(LinkedList infos) {
        LinkedList changed = new LinkedList();
        LinkedList labels = this.frame.getDimensions().getLabels();
        for (Iterator it = infos.iterator(); it.hasNext();) {
            Item saved = (Item) it.next();
            Item item = (Item) this.frame.getDataSet().getInfoDatas().get(saved.getId());
            if (item == null) {
                continue;
            }
            item.setName(saved.getName());
            for (Iterator labelIt = labels.iterator(); labelIt.hasNext();) {
                String label = (String) labelIt.next();
                item.setValue(label, saved.getValue(label));
            }
            changed.add(item);
        }
        // refreshes the holders of the items in every viewer
        this.frame.updateItems(changed);
    }

    private static LinkedList copyItems(LinkedList infos) {
        LinkedList copies = new LinkedList();
        for (Iterator it = infos.iterator(); it.hasNext();) {
            Object info = it.next();
            if (info instanceof Item) {
                try {
                    copies.add(((Item) info).copyItem());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return copies;
    }
}
