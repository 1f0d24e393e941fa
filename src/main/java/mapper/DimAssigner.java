package mapper;

/** Assigns a dimension to each visited item view */
final class DimAssigner implements ItemVisitor {

	private DimDesc dimDesc;

	@Override
	public final boolean visit (InfoViewHolder pIvh) {

		pIvh.getInfoView().addDimension( this.dimDesc );
		return true;
	}

	DimAssigner( DimDesc pDim ){
		this.dimDesc = pDim;
	}
}
