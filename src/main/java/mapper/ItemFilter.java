package mapper;

import java.util.Vector;

/**
 * A command-line command: subclasses take their arguments off the front of the Vector and return it.
 */
abstract class ItemFilter
{
  abstract Vector execute(MapFrame frame, Vector arguments);
}
