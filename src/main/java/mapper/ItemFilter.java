package mapper;

import java.util.Vector;

/**
 * Subclasses return the Vector of items that passes the filter for the given frame.
 */
abstract class ItemFilter
{
  abstract Vector execute(MapFrame frame, Vector arguments);
}
