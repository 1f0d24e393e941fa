package mapper;

/**
 * Interface implemented by field controllers, which check a value entered for a dimension.
 */
interface TitleMatcher {
  /**
   * Does the title match?
   * @param viewer the viewer to test
   * @param filename the file name
   * @return true if yes
   */
  boolean matches(Viewer viewer, String filename);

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
