/*
 * Field controller for integer values whose matches accepts any input unchecked, and whose
 * toString yields "FieldControllerInt".
 */
package mapper;

import java.io.Serializable;

/** Field controller for integer values; accepts every input.
 */
final class IntFieldController implements Serializable, TitleMatcher {

  private static final long serialVersionUID = 0L;

  IntFieldController() {
  }

  @Override
  public final boolean matches(Viewer owner, String item)
  {
    // Owner and item are ignored.
    return true;
  }

  @Override
  public final String getName() {
		return "Int";
	}
	
  @Override
  public final String toString()
  {
    String value = "FieldController" + this.getName();
    return value;
  }
}
