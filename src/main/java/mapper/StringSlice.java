package mapper;

/**
 * Holds a start position and length of a string, and returns it on request.
 */
final class StringSlice {

	/** The containing data table. */
	private ResourceTable owner;

	/** The start position of the string in the data table. */
	private int offset;

	/** The length of the string in the data table. */
	private int length;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            The data table containing the data.
	 * @param offset
	 *            The start position of the string.
	 * @param length
	 *            The length of the string.
	 */
	StringSlice(ResourceTable owner, int offset, int length) {
		this.owner = owner;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * Reconstructs and returns the string from the data table.
	 * 
	 * @return the reconstructed string.
	 */
	final String getText() {
		return new String(owner.data, offset, length);
	}

}
