/*
 * Start and end notifications sent by LoadingAnimatorListener, each carrying the LoadingDrawable's
 * position value.
 */
package unnamed;

public interface ProgressCallback {
    void onEnd(int position);

    void onStart(int position);
}
