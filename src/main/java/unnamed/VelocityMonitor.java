package unnamed;

import android.view.MotionEvent;

/**
 * 滑动速度跟踪：保留最近的若干个触点（含历史点），按时间窗口内首末两点计算速度。
 * new VelocityMonitor(点数, 时间窗口毫秒)
 */
public class VelocityMonitor {
    private final int capacity;
    private final long horizon;
    private final float[] xs;
    private final float[] ys;
    private final long[] times;
    private int count;
    private int head;
    private float xVelocity;
    private float yVelocity;

    public VelocityMonitor(int capacity, int horizon) {
        this.capacity = capacity;
        this.horizon = horizon;
        this.xs = new float[capacity];
        this.ys = new float[capacity];
        this.times = new long[capacity];
    }

    public void addMovement(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            clear();
        }
        for (int i = 0; i < event.getHistorySize(); i++) {
            add(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalEventTime(i));
        }
        add(event.getX(), event.getY(), event.getEventTime());
    }

    private void add(float x, float y, long time) {
        head = (head + 1) % capacity;
        xs[head] = x;
        ys[head] = y;
        times[head] = time;
        if (count < capacity) {
            count++;
        }
    }

    /** units: 速度单位（1000 为每秒像素数）；maxVelocity: 速度上限 */
    public void computeCurrentVelocity(int units, float maxVelocity) {
        xVelocity = 0.0f;
        yVelocity = 0.0f;
        if (count < 2) {
            return;
        }
        long newest = times[head];
        int oldest = head;
        for (int n = 1; n < count; n++) {
            int i = (head - n + capacity) % capacity;
            if (newest - times[i] > horizon) {
                break;
            }
            oldest = i;
        }
        long dt = newest - times[oldest];
        if (dt <= 0) {
            return;
        }
        xVelocity = clamp((xs[head] - xs[oldest]) * units / dt, maxVelocity);
        yVelocity = clamp((ys[head] - ys[oldest]) * units / dt, maxVelocity);
    }

    private static float clamp(float v, float max) {
        return Math.max(-max, Math.min(max, v));
    }

    public float getXVelocity() {
        return xVelocity;
    }

    public float getYVelocity() {
        return yVelocity;
    }

    public void clear() {
        count = 0;
        head = 0;
        xVelocity = 0.0f;
        yVelocity = 0.0f;
    }
}
