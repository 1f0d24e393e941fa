package mapper;

final class TaggedException extends RuntimeException {
  private String tag;

  /**
   * Instantiates a new tagged exception.
   *
   * @param tag     the tag
   * @param message the message
   */
  TaggedException(final String tag, final String message) {
    super(message);
    this.tag = tag;
  }

  /**
   * toString.
   *
   * @return String.
   */
  @Override
  public final String toString() {
    // Example: tag "IO" and message "m" give "IO mapper.TaggedException: m".
    return tag + " " + super.toString();
  }
}
