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
        if (CurveAnimationView.getHandler(view) == null) return;

        if (CurveAnimationView.getBars(view) != null && CurveAnimationView.getBars(view).size() != 0 && CurveAnimationView.getState(view) == 1 || CurveAnimationView.getHandler(view) == null) {
            CurveAnimationView.randomizeBarsStatic(view);
            if (CurveAnimationView.getHandler(view) != null) {
                CurveAnimationView.getHandler(view).postDelayed(CurveAnimationView.getIdleRunnable(view), 50);
            }
        } else {
            CurveAnimationView.getHandler(view).removeCallbacks(CurveAnimationView.getIdleRunnable(view));
        }
    }
}
