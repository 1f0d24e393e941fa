/*
 * Viewer kind that can attach to a frame, with a name and image path.
 */
package mapper;

abstract class ViewerType
{
  abstract void attachTo(MapFrame frame);
  
  abstract String getName();
  
  abstract String getImagePath();
}
