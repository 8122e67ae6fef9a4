package unnamed;

/**
 * 手写的一个触摸点：位置、大小、笔画半径；画笔动画从 target* 处移向本点。
 * notifyOnFinish 为 1 时是一笔的最后一点（抬起）。
 */
public class TouchPoint {
    public float x;
    public float y;
    public float size;
    public float pressure;
    public float radius;
    public float targetX;
    public float targetY;
    public float targetRadius;
    public long time;
    public int notifyOnFinish;
    public int action;

    /** notifyOnFinish：0 按下，1 抬起，2 移动 */
    public void set(float x, float y, float size, float pressure, long time, int notifyOnFinish, float radius, int action) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.pressure = pressure;
        this.time = time;
        this.notifyOnFinish = notifyOnFinish;
        this.radius = radius;
        this.action = action;
    }

    public void set(TouchPoint point) {
        set(point.x, point.y, point.size, point.pressure, point.time, point.notifyOnFinish, point.radius, point.action);
        targetX = point.targetX;
        targetY = point.targetY;
        targetRadius = point.targetRadius;
    }
}
