package mapper;

import java.util.LinkedList;

/**
 * An {@code ItemVisitor} that outputs each visited InfoViewHolder's InfoView as a record.
 */
final class RecordCollector implements ItemVisitor {

	/** List of output data records. */
	private LinkedList records;

	/** Constructor. */
	RecordCollector(LinkedList records) {
		this.records = records;
	}

	/**
	 * Outputs each visited InfoViewHolder's InfoView as a record.
	 */
	public final boolean visit(InfoViewHolder icv) {
		LabeledStringList rec = new LabeledStringList();
		try {
			icv.getInfoView().writeTo(rec);
		} catch (TaggedException te) {
			new StringBuilder("DBRecordReader:doIt: ").append(te.toString());
		}
		records.add(rec);
		return true;
	}

}
