/*
 * Models a connection between two items with a label, a kind and a thickness, and moves it through
 * the record format. writeTo appends start id, end id, label, kind and thickness after the base
 * fields. fromDBRecord reads them in the same order but keeps the ends as ids. resolveEnds later
 * swaps those ids for the matching items in the loaded collection. collectIfConnected adds this
 * link once to an output list when either end is in the input list.
 */
package mapper;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public
class
Link extends InfoData
{
	private static final long serialVersionUID = 0L;

	private Item startItem;
	private Item endItem;
	private String label;

	/**
	 * This default width is also used when a stored thickness cannot be parsed.
	 */
	private float thickness = 2.0f;

	/**
	 * These are set only by fromDBRecord and resolved to items by resolveEnds. Links built in code
	 * leave them null.
	 */
	private transient String startId;
	private transient String endId;
	/**
	 * kind selects the stroke and, in LinkView2D, the color of the link.
	 */
	private int kind;

	public
	Link(MapFrame frame, Item startItem, Item endItem, int kind)
	{
		super(frame);

		this.startItem = startItem;
		this.endItem = endItem;
		this.kind = kind;
		this.label = "";
	}

	Link()
	{
		this.startItem = null;
		this.endItem = null;
	}

	final Item
	getStartItem()
	{
		return this.startItem;
	}

	final Item
	getEndItem()
	{
		return this.endItem;
	}

	final void
	setLabel(String label)
	{
		this.label = label;
	}

	@Override
	final String
	getName()
	{
		return this.label;
	}

	final int
	getKind() 
	{
		return this.kind;
	}

	final float
	getThickness() 
	{
		return this.thickness;
	}

	final void
	setThickness(float thickness) 
	{
		this.thickness = thickness;
	}

	@Override
	public String
	toString()
	{
		return super.toString() + ", startID = " + this.startId + ", endID = " + this.endId + ", \'" + this.label + "\'";
	}

	@Override
	final void
	writeTo(LabeledStringList record)
	{
		super.writeTo(record);
		// Both end items must be non-null here, so only resolved links or links built in code can
		// be written.
		record.addItem(this.startItem.getId());
		record.addItem(this.endItem.getId());
		record.addItem(this.label);
		record.addItem(String.valueOf(this.kind));
		record.addItem(String.valueOf(this.thickness));
	}

	@Override
	public void
	fromDBRecord(MapFrame frame, LabeledStringList record)
	{
		super.fromDBRecord(frame, record);
		// Fields are popped in the order writeTo added them, after the base class has taken its
		// own.
		this.startId = record.pop();
		this.endId = record.pop();
		this.label = record.pop();
		// A bad kind throws, while a bad thickness below only falls back to 2.0.
		this.kind = Integer.parseInt(record.pop());		
		try {
			this.thickness = Float.parseFloat(record.pop());		
		} catch (NumberFormatException ne) {
			this.thickness = 2.0f;
		}
	}

	@Override
	final void
	resolveEnds(Collection collection)
	{
		// Matches the ids of every loaded info except this link. An id that never matches leaves
		// its end null, so isResolved stays false.
		Iterator i = collection.iterator();
		while (i.hasNext()) {
			Info info;
			if ((info = (Info)i.next()) != this) {
				if (info.getId().equals(this.startId)) {
					// A matching info is cast to Item, so an id that matches a non-item info
					// throws ClassCastException.
					this.startItem = (Item)info;
				}
				if (!info.getId().equals(this.endId))
					continue;
				this.endItem = (Item)info;
			}
		}
	}

	@Override
	final void
	collectIfConnected(LinkedList out, LinkedList in)
	{
		Info info;
		Iterator it = in.iterator();
		while (it.hasNext()) {
			// Infos that are neither end are skipped. The contains check stops the link from being
			// added twice, even when both ends are in the input.
			if ((info = (Info)it.next()) != this.startItem && info != this.endItem
					|| out.contains(this)) continue;
			out.add(this);
		}
	}

	@Override
	final boolean
	isResolved()
	{
		if (this.startItem == null) {
			return false;
		}
		if (this.endItem == null) {
			return false;
		}
		return true;
	}
}
