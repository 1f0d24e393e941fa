package mapper;

import java.util.Comparator;

/*
 * YOrderComparator orders items by the vertical position of their selectable views
 */
final class YOrderComparator implements Comparator {
    /**
     * Items whose area y is lower come first, equal y keeps the order. Views that are not
     * selectable come after the selectable ones.
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
        InfoViewHolder lhs1 = (InfoViewHolder) lhs;
        InfoViewHolder rhs1 = (InfoViewHolder) rhs;
        if (!lhs1.getInfoView().isSelectable()
                || !rhs1.getInfoView().isSelectable())
            return Boolean.compare(rhs1.getInfoView().isSelectable(), lhs1.getInfoView().isSelectable());
        else
            return Integer.compare(((ItemView) lhs1.getInfoView()).getArea().y,
                    ((ItemView) rhs1.getInfoView()).getArea().y);
    }
}
