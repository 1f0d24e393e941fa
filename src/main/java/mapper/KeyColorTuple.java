/*
 * Carries a label and a color for a named dimension through the record format. addRecordFields
 * appends key, class name, dimension name, label and RGB value as one record. fromDBRecord pops
 * key, dimension name, label and color, and stores the color on that dimension. addToList does
 * nothing.
 */
package mapper;

import java.awt.Color;
import java.util.LinkedList;

public
class
KeyColorTuple
	implements ElementLoader
{
	private String label;
	private Color color;
	private String key;

	KeyColorTuple(MapFrame frame, String label, Color color)
	{
		this.label = label;
		this.color = color;
		this.key = MapFrame.nextId();
	}

	KeyColorTuple()
	{
	}

	final void
	addRecordFields(LinkedList list, String dimName)
	{
		LabeledStringList record = new LabeledStringList();

		record.addItem(this.key);
		record.addItem(this.getClass().getName());
		record.addItem(dimName);
		record.addItem(this.label);
		// getRGB packs alpha into the top byte, so opaque colors give a negative decimal;
		// Color.decode on reading keeps only the low 24 bits.
		record.addItem(String.valueOf(this.color.getRGB()));

		list.add(record);
	}

	@Override
	public
	void
	fromDBRecord(MapFrame frame, LabeledStringList record)
	{
		this.key = record.pop();
		MapFrame.updateIdCounter(this.key);
		String dimName = record.pop();
		this.label = record.pop();
		this.color = Color.decode(record.pop());

		// The lookup result is used without a check, so the named dimension must exist before this
		// record is read.
		DimDesc d = frame.getDimensions().findDimension(dimName);
		d.storeColor(this.label, this.color);
	}

	@Override
	public
	void
	addToList(MapFrame frame)
	{
	}
}
