package mapper;

/**
 * Interface implemented by field controllers, which check a value entered for a dimension.
 */
interface TitleMatcher {
  /**
   * Is the value valid for the field?
   * @param viewer the viewer whose frame shows a message
   * @param value the value to check
   * @return true if yes
   */
  boolean matches(Viewer viewer, String value);

  /**
   *
   * @return the name of the matcher
   */
  String getName();

  /**
   *
   * @return the text of the matcher
   */
  @Override
  String toString();
}
