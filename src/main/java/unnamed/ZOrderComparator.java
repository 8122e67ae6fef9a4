/*
 * Raw Comparator that casts both arguments to SortableItem and orders them by ascending order
 * field.
 */
package unnamed;

import java.util.Comparator;

public final class ZOrderComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return compareByOrder((SortableItem) a, (SortableItem) b);
    }

    public final int compareByOrder(SortableItem item, SortableItem item2) {
        // Subtraction gives the sign: orders 3 and 7 give -4, so the first item sorts earlier.
        return item.order - item2.order;
    }
}
