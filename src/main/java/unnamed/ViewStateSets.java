/*
 * Shared arrays of Android view state attributes, combining pressed, checkable, checked, selected,
 * focused and enabled states.
 */
package unnamed;

public class ViewStateSets {
    /**
     * Public static arrays are shared by every caller, so their contents must not be changed.
     */
    public static final int[] pressedCheckableChecked = new int[]{
            android.R.attr.state_pressed, android.R.attr.state_checkable,
            android.R.attr.state_checked
    };
    public static final int[] checkableChecked = new int[]{
            android.R.attr.state_checkable,
            android.R.attr.state_checked
    };
    public static final int[] checkable = new int[]{
            android.R.attr.state_checkable
    };
    public static final int[] pressedCheckable = new int[]{
            android.R.attr.state_pressed, android.R.attr.state_checkable
    };
    public static final int[] selected = new int[]{
            android.R.attr.state_selected
    };
    public static final int[] selectedPressed = new int[]{
            android.R.attr.state_selected, android.R.attr.state_pressed
    };
    public static final int[] pressed = new int[]{
            android.R.attr.state_pressed
    };
    public static final int[] focused = new int[]{
            android.R.attr.state_focused
    };
    public static final int[] enabled = new int[]{
            android.R.attr.state_enabled
    };
    /**
     * In Android state matching an empty spec matches any state, so this serves as a catch-all
     * set.
     */
    public static final int[] empty = new int[0];
}
