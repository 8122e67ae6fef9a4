package unnamed;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 一次触摸（按下到抬起）经过的点：按下时清空，之后每个事件记下它的位置和时间。
 */
public class StyleConfig {
    private final ArrayList<float[]> points = new ArrayList<float[]>();

    public void reset() {
        points.clear();
    }

    public void record(MotionEvent event) {
        points.add(new float[]{event.getX(), event.getY(), event.getEventTime()});
    }
}
