package mapper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Loads and verifies the resource file.
 */
final class FileLoader {

	/** The file data buffer, replaced by the result of {@link #readHeader(FileInputStream)}. */
	private byte[] buffer = new byte[1024];

	/** Constructor. */
	FileLoader(ResourceTable tableData) {
	}

	/**
	 * Reads the resource file, decrypts it, and returns its content.
	 * 
	 * @param application
	 *            The application holding the document store that names the file.
	 * @param filePath
	 *            The filePath of the resource file.
	 * 
	 * @return Returns the decrypted file content.
	 * 
	 * @see Application#getDocumentStore()
	 */
	final byte[] loadFile(Application application, String filePath) throws FileNotFoundException {
		stream = openStream(filePath + "/" + ResourceTable.getFileName(application));
		buffer = readHeader(stream);
		decrypt(0, 1024);
		try {
			stream.close();
		} catch (IOException e) {
			e.getMessage();
		}
		return buffer;
	}

	/** Handle to the resource file. */
	private FileInputStream stream;

	/**
	 * Verifies the integrity of the file using the message digest stored in the file.
	 * 
	 * @return Returns true if the file is verified, false otherwise.
	 * @throws NoSuchAlgorithmException
	 *             if the MessageDigest cannot be generated.
	 */
	final boolean verifyChecksum() throws NoSuchAlgorithmException {
		String expectedAlgorithm = new String(new char[] { "EditDimension".charAt(6), "EditDimension".charAt(4) });
		MessageDigest digest = MessageDigest.getInstance(expectedAlgorithm + String.valueOf(Integer.valueOf(5)));
		digest.update(buffer, 0, 1008);
		byte[] digestFromDigest = digest.digest();
		return digestMatches(buffer, digestFromDigest);
	}

	/**
	 * Compares the computed digest with the digest stored in the file data.
	 * 
	 * @param bytes
	 *            The file data, holding the stored digest at offset 1008.
	 * @param digest1
	 *            The computed digest.
	 * @return Returns true if the digests are the same, false otherwise.
	 */
	private static boolean digestMatches(byte[] bytes, byte[] digest1) {
		int start = 1008;
		boolean result = true;
		for (int x = 0; x < 16; x++)
			if (digest1[x] != bytes[x + start]) {
				result = false;
				break;
			}
		return result;
	}

	/**
	 * Read 1024 bytes from the passed file into a new byte array buffer.
	 * 
	 * @param stream
	 *            The file to read from.
	 */
	private static byte[] readHeader(FileInputStream stream) {
		byte[] buffer = new byte[1024];
		try {
			stream.read(buffer, 0, 1024);
		} catch (IOException e) {
			e.getMessage();
		}
		return buffer;
	}

	/**
	 * Opens the resource file as a read-only input stream.
	 * 
	 * @param filePath
	 *            The path component.
	 * 
	 * @throws FileNotFoundException
	 *             if the file does not exist.
	 */
	private static FileInputStream openStream(String filePath) {
		FileInputStream resourceStream;
		try {
			resourceStream = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.getMessage();
			throw rethrowUnchecked(e);
		}
		return resourceStream;
	}

	/**
	 * Decrypts the whole buffer; the range parameters are not used.
	 */
	private void decrypt(int startIndex, int endIndex) {
		for (int x = 0; x < 1024; x++)
			buffer[x] ^= AppSetup.encodedData[x];
	}

	/**
	 * Rethrows the passed exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
