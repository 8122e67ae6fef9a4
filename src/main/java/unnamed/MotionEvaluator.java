/*
 * Animator evaluator for a position value. With motion parameters it follows constant-acceleration
 * motion over the parameters' duration and ignores the start and end values. Without parameters it
 * interpolates linearly between the two Float values.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class MotionEvaluator implements TypeEvaluator {
    // optional, prior motion
    MotionParams params;

    // without motion params, simple linear interpolation
    public MotionEvaluator(MotionParams predecessor) {
        this.params = predecessor;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        float pos;

        // Here t = duration * fraction. For start 0, velocity 2, acceleration 4, duration 1 and
        // fraction 0.5: t = 0.5, so pos = 0 + 1 + 0.5 * 4 * 0.25 = 1.5.
        if (params != null) {
            // y0 + vt + 0.5at*t
            pos = params.startPosition
                    + params.velocity * (params.duration * fraction)
                    + params.acceleration * 0.5f * (params.duration * fraction) * (fraction * params.duration);
        } else {
            // y0 + (y1-y0) * fraction
            float start = ((Float)startValue);
            // With start 10, end 20 and fraction 0.25, the result is 10 + 0.25 * 10 = 12.5. Both
            // values must be Float, or the casts throw.
            pos = start + fraction * (((Float)endValue) - start);
        }

        return pos;
    }
}
