/*
 * Quintic ease-out curve (v - 1)^5 + 1: input 0 gives 0, 1 gives 1, and 0.5 gives 0.96875, so the
 * motion slows sharply near the end.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float v) {
        float v1 = v - 1.0f;
        return ((((v1 * v1) * v1) * v1) * v1) + 1.0f;
    }
}
