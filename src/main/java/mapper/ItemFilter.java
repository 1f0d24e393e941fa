package mapper;

import java.util.Vector;

/**
 * Subclasses return the Vector of items that passes the filter for the given frame.
 */
abstract class ItemFilter
{
  abstract Vector filter(MapFrame frame, Vector items);
}
