package mapper;

import java.awt.Rectangle;

/**
 * Writes one HTML area element for each selectable Item with a non-empty value of attributeName.
 * visit returns true for every view, skipped or not.
 */
public final class ImageMapBuilder implements ItemVisitor {

  private String html;
  private String attributeName;

  public ImageMapBuilder(String attributeName) {
    this.attributeName = attributeName;
    this.html = new String();
  }

  @Override
  public final boolean visit( InfoViewHolder info ) {
    if (! info.isSelectable() ) return true;
    String href = ((Item) info.getInfoData()).getValue(attributeName);
    if ( MapperUtil.isNullOrEmpty(href)) return true;

    double zoom = info.getViewer().getZoom();
    int padding = info.getViewer().getPadding();
    int x0 = info.getViewer().getScrollX();
    int y0 = info.getViewer().getScrollY();

    ItemView itemView = (ItemView) info.getInfoView();
    Rectangle box = itemView.getArea();

    // Padding is added to y only, then scaled by zoom and shifted by scroll, and the casts
    // truncate. With box 10,20,30,40, padding 5, zoom 2 and scroll 0,0, the coords are "20, 50,
    // 80, 130".
    this.html += "\t<area alt=\"" + escapeAttribute(info.getInfoData().getName()) + "\"" +
        " href=\"" + escapeAttribute(href) + "\"" +
        " coords=\"" + (int) (box.x * zoom - x0) + ", " + (int) ((box.y+padding) * zoom - y0) + ", " + (int) ((box.x + box.width) * zoom - x0) + ", " + (int) ((box.y + box.height+padding) * zoom - y0) + "\"" +
        " shape=\"rect\">\r\n";

    return true;
  }

  // escapes a value for use inside a double-quoted HTML attribute
  private static String escapeAttribute(String value) {
    // A null value becomes "null". '&' is replaced first so the ampersands of the later entities
    // are not escaped again.
    return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
  }

  public final String getHtml() {
    return html;
  }

}
