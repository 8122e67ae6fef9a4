package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Plain holder pairing a drawable and its state set with an alternate drawable and states.
 */
public class StateDrawableItem {
    public Drawable drawable;
    public int resId;
    public int[] states;
    public String name;
    public Drawable altDrawable;
    public String altName;
    public int[] altStates;
}
