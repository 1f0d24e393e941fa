package mapper;

/**
 * Removes the dimension at the stored index from the view of each visited holder.
 */
final
class
IntValueAction
implements ItemVisitor
{
	private int value;

	IntValueAction(int value)
	{
		this.value = value;
	}

	@Override
	public final boolean
	visit(InfoViewHolder holder)
	{
		holder.getInfoView().removeDimension(this.value);
		return true;
	}
}
