/*
 * Holds one labelled bar value with a colour, saves it as a flat record and reloads it. saveTo
 * appends a record only when a label is set. fromDBRecord reads the fields back and keeps the
 * viewer key and orientation. addToList then uses these to find that viewer's options and install
 * the bar as their vertical or horizontal bar, so fromDBRecord must run before addToList.
 */
package mapper;

import java.awt.Color;
import java.util.LinkedList;

public class ValueBar implements ElementLoader
{
    private double value;
	private String label;

    private Color color;

	private String uniqueId;
	private ViewerOptions options;
	private String sourceKey;
	private String mode;

    static final Color DEFAULT_COLOR = Color.magenta;

	/**
	 * Leaves uniqueId unset; fromDBRecord fills it when the bar is loaded.
	 */
	ValueBar()
	{
		value = 10.0;
		color = DEFAULT_COLOR;
	}

    ValueBar(ViewerOptions options)
    {
        value = 10.0;
        this.color = DEFAULT_COLOR;
		this.uniqueId = options.getViewer().getManager().nextId();
    }

    final String getLabel()          { return label; }
    final void setLabel(String s)        { label = s; }
    final double getValue()          { return value; }
    final void setValue(double val)	        { value = val; }


	final void saveTo(LinkedList<LabeledStringList> recordList, String srcKey, String orientation, int index)
	{

        // With no label nothing is appended, so the bar is not stored at all.
        if (label == null)
        {
            return;
        }

		LabeledStringList rec = new LabeledStringList();

		rec.addItem(uniqueId);
        rec.addItem(this.getClass().getName());
		rec.addItem(srcKey);
        rec.addItem(this.label);
        rec.addItem(Double.toString(value));
		// getRGB packs alpha into the high byte, so the text is a signed decimal: magenta gives
		// -65281, which Color.decode at load turns back into red 255, green 0, blue 255.
		int cin = color.getRGB();
		rec.addItem(String.valueOf(cin));
		rec.addItem(orientation);
		rec.addItem(Integer.toString(0));
		recordList.add(rec);

    }

    @Override
    public void fromDBRecord(MapFrame frame, LabeledStringList rec)
    {
		uniqueId = rec.pop();
		sourceKey = rec.pop(); //ViewerSessionKey
		label = rec.pop();
		String curVal = rec.pop();
		// Missing text falls back to 10, the same value the constructors start with.
		if(MapperUtil.isNullOrEmpty(curVal))
		{
			value = 10;
		}
		else
		{
			try
			{
				value = Double.parseDouble(curVal);
			}
			catch(NumberFormatException ne)
			{
				// keep the current value
			}
		}
		String sColor = rec.pop();
		if(MapperUtil.isNullOrEmpty(sColor))
		{
			color = DEFAULT_COLOR;
		}
		else
		{
			try
			{
				color = Color.decode(sColor);
			}
			catch(NumberFormatException ne)
			{
				// unreadable colour: use the default
				color = DEFAULT_COLOR;
			}
		}
		mode = rec.pop();// "V" for vertical, otherwise horizontal
		
		String orderS = rec.pop();
		try
		{
			// the stored order is only validated, not used
			Integer.parseInt(orderS);
		}
		catch(NumberFormatException ne)
		{
			// ignored
		}
	}
	
	@Override
	public void addToList(MapFrame frame){
	
		this.options = frame.findViewer(sourceKey).getOptions();
		// add this bar to either the vertical or the horizontal bars of the options
		if(mode.equals("V"))
		{
			options.setVerticalBar(this);
		}
		else
		{
			options.setHorizontalBar(this);
		}
	
	}

    final Color getColor()
    {
        return this.color;
    }
    final void setColor(Color c){this.color = c;}
    
    final void clearIfLabelMatches(String text){
        
        if (label == null){
            return;
        }
        if (label.equals(text)){
            // Clearing sets empty text, not null, so saveTo still writes this bar.
            label = "";
        }
    }

    final void replaceLabel(String oldText, String newText){
        
        if (label == null){
            return;
        }
        if (label.equals(oldText)){
            label = newText;
        }
    }
}
