/*
 * Start position, velocity, acceleration and duration that MotionEvaluator uses for
 * constant-acceleration motion.
 */
package unnamed;

public class MotionParams {
    public float duration;
    public float acceleration;
    public float velocity;
    public float startPosition;
}
