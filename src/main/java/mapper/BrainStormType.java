/*
 * Viewer kind whose attachTo gives the frame a new ViewerBrainStorm built on it, with a fixed name
 * and image resource path.
 */
package mapper;

public final class BrainStormType
  extends ViewerType
{
  public BrainStormType() {}
  
  @Override
  final void attachTo(MapFrame viewer)
  {
    viewer.initViewer(
      new ViewerBrainStorm(viewer));
  }
  
  @Override
  final String getName() {
    return "i2brain.lic";
  }
  
  @Override
  final String getImagePath() {
    return new StringBuilder().append("/images/").append("horus1.gif").toString();
  }
}
