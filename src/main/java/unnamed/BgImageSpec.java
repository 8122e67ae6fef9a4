/*
 * Holds one background image with its bitmap, id and name, float positions and alphas, int colors,
 * and the animations played on it.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 按键描述
 */
public class BgImageSpec {
    public Bitmap bitmap;
    public int id;
    public String name;
    public float[] positions;
    public float[] alphas;
    public int[] colors;
    public BgAnimation[] animations;
}
