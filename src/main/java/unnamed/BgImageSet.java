/*
 * Groups the background image ids and specs for a key's down, up and idle states. clone() relies
 * on Object.clone, so the copy is shallow and shares every array with the original.
 */
package unnamed;

public class BgImageSet implements Cloneable {
    public int[] downIds;
    public int[] upIds;
    public int[] idleIds;
    public BgImageSpec[] downImages;
    public BgImageSpec[] upImages;
    public BgImageSpec[] idleImages;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
