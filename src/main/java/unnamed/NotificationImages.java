/*
 * Holds two drawable arrays and a dirty flag; invalidate drops both arrays and marks the object
 * dirty.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class NotificationImages
{
    private Drawable drawables[];
    private Drawable hoverDrawables[];
    private boolean dirty;
    private static String tag = "CandidateNotificationImage";

    public final void invalidate()
    {
        drawables = null;
        hoverDrawables = null;
        dirty = true;
    }
}
