/*
 * Told by GlowAnimator when a point needs no stroke; the flag mirrors notifyOnFinish == 1.
 */
package unnamed;

public interface GlowListener {
    void onFinished(boolean notifyOnFinish);
}
