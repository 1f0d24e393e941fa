package mapper;

import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;

/**
 * Static information about the resource file.
 */
public final class ResourceTable {

	/** Maximum length of each resource entry. */
	private static final int[] maxLengths = { 64, 64, 10, 64, 64, 64, 2, 2, 2 };

	/** Loads the resource file. */
	private FileLoader reader;

	/** The resource file data, filled in by the reader. */
	byte[] data;

	/** Constructor. */
	ResourceTable(Application application) {
		reader = new FileLoader(this);
	}

	/**
	 * Get the resource file name.
	 * 
	 * @return The name of the application's document store.
	 */
	static String getFileName(Application application) {
		return application.getDocumentStore().getName();
	}

	/**
	 * Read a string with limited length from the resource file.
	 * 
	 * @param index
	 *            resource index, 0 to 8.
	 * @return The resource string.
	 * @throws IndexOutOfBoundsException
	 *             if the entry's offset or length is out of range.
	 */
	private String readString(int index) {
		int read1 = (index << 2) + 1;
		int sOffset = readUnsignedShort(read1);
		int sLength = readUnsignedShort(read1 + 2);
		if (sLength > maxLengths[index] || sOffset < 33 || sOffset + sLength > 1008)
			throw new IndexOutOfBoundsException();

		return new StringSlice(this, sOffset, sLength).getText();
	}

	/**
	 * Read an unsigned short value (big endian) from the buffer.
	 * 
	 * @param index
	 *            Index of the first byte.
	 * @return The unsigned short value at {@code index}.
	 * @throws IndexOutOfBoundsException
	 *             if {@code index} is not within 1..1006.
	 */
	private int readUnsignedShort(int index) {
		if (index <= 0 || index > 1006)
			throw new IndexOutOfBoundsException();
		else
			return (toUnsigned(data[index]) << 8) + toUnsigned(data[index + 1]);
	}

	/**
	 * Read the title string from the resource file.
	 * 
	 * @return The value of the title.
	 */
	public final String getTitle() {
		return readString(0);
	}

	/**
	 * Read the subtitle string from the resource file.
	 * 
	 * @return The value of the subtitle.
	 */
	public final String getSubtitle() {
		return readString(1);
	}

	/**
	 * Read the author string from the resource file.
	 * 
	 * @return The value of the author.
	 */
	public final String getAuthor() {
		return readString(2);
	}

	/**
	 * Read the date string from the resource file.
	 * 
	 * @return The value of the date.
	 */
	public final String getDate() {
		return readString(3);
	}

	/**
	 * Read the version string from the resource file.
	 * 
	 * @return The value of the version.
	 */
	public final String getVersion() {
		return readString(4);
	}

	/**
	 * Read the category string from the resource file.
	 * 
	 * @return The value of the category.
	 */
	public final String getCategory() {
		return readString(5);
	}

	/**
	 * Load the resource table data.
	 * 
	 * @param application
	 *            Parent class and document holder.
	 * @param location
	 *            The location to read the resource file from.
	 */
	final void loadData(Application application, String location) throws FileNotFoundException {
		data = reader.loadFile(application, location);
	}

	/**
	 * Check the contents of the file: checksum and category.
	 * 
	 * @return true if verified, false otherwise.
	 */
	final boolean isValid() throws NoSuchAlgorithmException {
		if (!reader.verifyChecksum())
			return false;
		String versionInfo = readString(5);
		if (versionInfo.charAt(0) == 'R' && versionInfo.charAt(2) == 't' && versionInfo.charAt(5) == 'l')
			return true;
		else
			return false;
	}

	/**
	 * Converts a signed byte number to the corresponding unsigned integer (0..255).
	 * 
	 * @param b
	 *            A signed byte.
	 * @return the unsigned integer (0..255) corresponding to the passed signed byte.
	 */
	private static int toUnsigned(byte b) {
		return (b >= 0) ? ((int) b) : ((int) b) + 256;
	}

}
