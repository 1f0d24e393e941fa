/*
 * Holds rule text with an id and the names of a source and a target read from a record. addToList
 * binds it to the frame, advances the id counter past its id and adds it to the frame's rule
 * elements. registerWithOwner then adds it to the labels of the viewer named by the source, so an
 * owner must be set first.
 */
package mapper;

class
RuleElement implements ElementLoader 
{
	private String id;
	private transient String sourceName;
	private transient String targetName;
	private String text;
	private transient MapFrame owner;

	RuleElement()
	{
	}
	
	RuleElement(MapFrame owner, String text)
	{
		this.owner = owner;
		this.text = text;
		this.id = this.owner.nextId();
	}

	final String getId()
	{
		return this.id;
	}

	final void setText(String s)
	{
		this.text = s;
	}

	final String getText()
	{
		return this.text;
	}

	final String getTargetName()
	{
		return this.targetName;
	}

	@Override
	public void fromDBRecord(MapFrame f, LabeledStringList in)
	{
		this.id = in.pop();
		this.sourceName = in.pop();
		this.targetName = in.pop();
		this.text = in.pop();
	}

	@Override
	public void addToList(MapFrame f)
	{
		this.owner = f;
		MapFrame.updateIdCounter(this.id);
		f.addRuleElement(this);
	}

	final
	void registerWithOwner()
	{
		// The viewer lookup result is used directly, so the source name must match a viewer.
		this.owner.findViewer(this.sourceName).getLabels().addElement(this);
	}
}
