/*
 * Holds an Item together with an InfoView; both are set at construction and only read afterwards.
 */
package mapper;

public final class ItemViewPair {

    private Item item;
    private InfoView view;

    ItemViewPair(Item item, InfoView view) {
        this.item = item;
        this.view = view;
    }

    public final Item getItem() {
        return item;
    }

    public final InfoView getView() {
        return view;
    }
}
