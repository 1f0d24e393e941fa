package mapper;

final class MapperException extends RuntimeException {
	private String message;

	MapperException(final String msg) {
		// The text lives only here. getMessage returns null, because the superclass gets no
		// message.
		message = msg;
	}

	/**
	 * Obtain message associated with this exception
	 * 
	 * @return Message associated with this exception
	 */
	final String getMessageText() {
		return message;
	}
}
