/*
 * Runnable that drives the sweep animation of a curve view through the view's static accessors.
 * While the view has bars and its state is 3, it advances the sweep and reposts the view's
 * recognized runnable after 20 ms. Otherwise it removes that runnable and resets the sweep index
 * and direction to 0.
 */
package unnamed;

import com.sohu.inputmethod.voiceinput.view.CurveAnimationView;

/**
 * 扫描动画任务
 *
 * <p>状态为 3 时每 20ms 执行一次扫描，否则停止并重置扫描位置和方向。
 */
public class CurveFadeTask implements Runnable {
    final CurveAnimationView view;

    public CurveFadeTask(CurveAnimationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // With no handler there is nothing to post to or remove from, so the task ends without
        // touching sweep state.
        if (CurveAnimationView.getAnimationHandler(view) == null) return;

        if (CurveAnimationView.getBars(view) != null && CurveAnimationView.getState(view) == 3 || CurveAnimationView.getAnimationHandler(view) == null) {
            CurveAnimationView.runSweepBars(view);
            // The handler is read again before posting, and a post is skipped if it is gone.
            if (CurveAnimationView.getAnimationHandler(view) != null) {
                CurveAnimationView.getAnimationHandler(view).postDelayed(CurveAnimationView.getRecognizedRunnable(view), 20);
            }
        } else {
            CurveAnimationView.getAnimationHandler(view).removeCallbacks(CurveAnimationView.getRecognizedRunnable(view));
            // Resetting both to 0 makes the next sweep start from the beginning in the initial
            // direction.
            CurveAnimationView.setSweepIndex(view, 0);
            CurveAnimationView.setSweepDirection(view, 0);
        }

    }
}
