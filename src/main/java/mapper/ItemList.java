package mapper;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.LinkedList;

/** List of data labels, one per dimension of the owning frame.
 */
public final class ItemList extends LinkedList {

  private static final long serialVersionUID = 0L;
	/**
	 * Transient: after deserializing, owner is null until setOwner is called.
	 */
	private transient MapFrame owner;

  ItemList(MapFrame owner) {
    this.owner = owner;
  }

  /**
   * The LinkedList clone is shallow, so the copy shares its DataLabel objects and owner with the
   * original.
   */
  public final ItemList copy() {
    ItemList res;
    (res = (ItemList) super.clone()).owner = owner;
    return res;
  }

	/**
	 * Existing entries are kept, so each call appends getCount() more labels.
	 */
	final void setOwner(MapFrame info) {
		this.owner = info;
		for (int i = 0; i < this.owner.getDimensions().getDimensionCount(); i++) {
			DimDesc desc = this.owner.getDimensions().getDimension(i);
      add(new DataLabel(desc));
    }
  }

	/** Place an editor for each label below the item, one row per label.
	 */ 
  protected final void openEditors(ViewerPainter canvas, int yDataIndex, Position po, KeyEventHandler selected,
                                    int si, int width, int extra, int offsetH, double zoom) {
    for (int k = 0; k < size(); k++) {
			DataLabel fl = (DataLabel) get(k);
			// 5px gap between successing items, 17px panel height
			int xc = po.getX();
			// y = (top + 22 * row - 3) * zoom, while x stays unscaled. Example: top 100,
			// yDataIndex 2, k 0, zoom 1 gives 141.
			int yc = (int)((po.getY() + 17 * (yDataIndex + k) + 5 *(yDataIndex + k) - 3) * zoom);
      fl.openEditor(canvas, selected, xc, yc, offsetH, 20, extra, zoom);
    }
  }

	final void paintAll(Graphics g, Position po, int yDataIndex,
			int borderwidth, int width, int extra, boolean dragController) {
    // Row y = top + 17 * (1 + row) + 5 * row. Example: yDataIndex 2, k 0 gives top + 61.
    for (int k = 0; k < size(); k++) {
			((DataLabel) get(k)).draw(g, po.getX() + borderwidth,
				po.getY() + 17 * (1 + yDataIndex + k) + 5 * (yDataIndex + k),
				dragController);
		}
  }

  /**
   @param m: metrics used to compute the label widths
   */
  public final void computeWidths(FontMetrics m) {
    for (int k = 0; k < size(); k++) {
      ((DataLabel) get(k)).computeWidth(m);
    }
  }

	final void closeEditors() {
		for (int k = 0; k < size(); k++) {
			((DataLabel) get(k)).closeEditor();
		}
	}

  public final String toString() {
    String s;
    s = new String();

    // Each label is prefixed with ", ", including the first; an empty list gives "".
    for (int k = 0; k < size(); k++) {
      DataLabel f = (DataLabel)get(k);
      s = s + ", " + f.toString();
    }

    return s;
  }

  /**
   Save all labels to the item.
   <br> return true if any label changed the item.
   */
  public final boolean saveAllTo(Item item) {
    boolean changed = false;
    for (int k = 0; k < this.size(); k++) {
      // |= does not short-circuit, so every label is saved even after one reports a change.
      changed |= ((DataLabel) this.get(k)).saveTo(item);
    }

    return changed;
  }

  /** Load all labels from the item
   */
  public final void loadAllFrom(Item item) {
    for (int k = 0; k < size(); k++) {
      ((DataLabel) this.get(k)).loadFrom(item);
    }
  }

  @Override
  public final Object clone() {
    return this.copy();
  }
}
