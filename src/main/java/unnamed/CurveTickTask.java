/*
 * Runnable for the idle waveform animation of a curve view. While the view's bars are non-null and
 * non-empty and its state is 1, it randomizes the bars and reposts the view's idle runnable every
 * 50 ms. Otherwise it removes that runnable.
 */
package unnamed;

import com.sohu.inputmethod.voiceinput.view.CurveAnimationView;

/**
 * 波形动画任务
 *
 * <p>状态为 1 且有数据时每 50ms 刷新一次，否则停止。
 */
public class CurveTickTask implements Runnable {
    final CurveAnimationView view;

    public CurveTickTask(CurveAnimationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // A missing handler ends the task at once; no post or removal is attempted.
        if (CurveAnimationView.getAnimationHandler(view) == null) return;

        // An empty bar list stops the loop just like a null list, because size() must be nonzero.
        if (CurveAnimationView.getBars(view) != null && CurveAnimationView.getBars(view).size() != 0 && CurveAnimationView.getState(view) == 1 || CurveAnimationView.getAnimationHandler(view) == null) {
            CurveAnimationView.runRandomizeBars(view);
            if (CurveAnimationView.getAnimationHandler(view) != null) {
                CurveAnimationView.getAnimationHandler(view).postDelayed(CurveAnimationView.getIdleRunnable(view), 50);
            }
        } else {
            // Removing the idle runnable cancels a post that is still queued, so the 50 ms loop
            // ends here.
            CurveAnimationView.getAnimationHandler(view).removeCallbacks(CurveAnimationView.getIdleRunnable(view));
        }
    }
}
