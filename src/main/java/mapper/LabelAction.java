package mapper;

/**
 * Gives the dimension at the stored index the stored label in each visited view.
 */
final
class
LabelAction
implements ItemVisitor
{
	private int index;
	private String label;

	LabelAction(int index, String label)
	{
		this.index = index;
		this.label = label;
	}

	@Override
	public final boolean
	visit(InfoViewHolder holder)
	{
		holder.getInfoView().renameDimension(this.index, this.label);
		return true;
	}
}
