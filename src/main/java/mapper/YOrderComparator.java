package mapper;

import java.util.Comparator;

/*
 * YOrderComparator orders items by the vertical position of their selectable views
 */
final class YOrderComparator implements Comparator {
    /**
     * Items whose area y is lower or equal come first. If either view is not selectable, lhs is
     * placed after rhs.
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
        InfoViewHolder lhs1 = (InfoViewHolder) lhs;
        InfoViewHolder rhs1 = (InfoViewHolder) rhs;
        if (!lhs1.getInfoView().isSelectable()
                || !rhs1.getInfoView().isSelectable())
            return 1;
        else
            return (((ItemView) lhs1.getInfoView()).getArea().y
                    <= ((ItemView) rhs1.getInfoView()).getArea().y)
                ? -1
                : 1;
    }
}
