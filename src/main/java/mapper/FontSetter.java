/*
 * Visitor that applies one font name to each item's 2D view text style, then refreshes its active
 * shower and content. Items whose view is not an ItemView2D are skipped, and visit returns true
 * for every item.
 */
package mapper;

final class FontSetter implements ItemVisitor {

    private String fontName;


    FontSetter(String fontName) {
        super();

        this.fontName = fontName;
    }


    @Override
    public final boolean visit(InfoViewHolder item) {
        try {
            ItemView2D view = (ItemView2D) item.getInfoView();
            view.getTextStyle().setFontName(this.fontName);
            view.getActiveShower().refresh();
            view.updateContent();
        } catch (ClassCastException cast) {
            new StringBuilder("FontSetter couldn't cast InfoView ")
            .append(item.getInfoView())
            .append(" to an ItemView2D");
        }

        return true;
    }

}
