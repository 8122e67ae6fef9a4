/*
 * A mutable set of four edge offsets, a gap, a width and a height; all are zero until set.
 */
package unnamed;

public class LayoutMetrics {
    public int bottom = 0;
    public int right = 0;
    public int top = 0;
    public int left = 0;
    public int height;
    public int gap = 0;
    public int width = 0;
}
