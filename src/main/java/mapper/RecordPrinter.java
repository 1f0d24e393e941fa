package mapper;

/**
 * An {@code ItemVisitor} that builds a description of each visited InfoViewHolder.
 */
final class RecordPrinter implements ItemVisitor {

	/**
	 * Builds a description of each visited InfoViewHolder; the description is not reported.
	 */
	public final boolean visit(InfoViewHolder icv) {
		new StringBuilder("    ").append(icv.toString());
		return true;
	}

}
