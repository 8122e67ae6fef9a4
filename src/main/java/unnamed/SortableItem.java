/*
 * Plain data holder; ZOrderComparator sorts these items by order.
 */
package unnamed;

public class SortableItem {
    public int order;
    public float offset;
    public float weight;
    public boolean selected;
    public Object tag;
}
