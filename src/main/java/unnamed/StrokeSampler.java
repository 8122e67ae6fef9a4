package unnamed;

/**
 * 笔迹取样：一笔的首尾点都交给监听者，中间的点离上一个交出的点至少 minDistance 像素才交出。
 * 调用者反复使用同一个 TouchPoint，所以每个交出的点都是副本。
 */
class StrokeSampler {
    private final int minDistance;
    private final StrokeListener listener;
    private TouchPoint last;

    StrokeSampler(int minDistance, StrokeListener listener) {
        this.minDistance = minDistance;
        this.listener = listener;
    }

    public void sample(TouchPoint point) {
        boolean strokeEdge = point.notifyOnFinish != 2;
        if (last != null && !strokeEdge) {
            float dx = point.x - last.x;
            float dy = point.y - last.y;
            if (dx * dx + dy * dy < minDistance * minDistance) {
                return;
            }
        }
        TouchPoint copy = new TouchPoint();
        copy.set(point);
        last = point.notifyOnFinish == 1 ? null : copy;
        listener.onSample(copy);
    }

    public void reset() {
        last = null;
    }
}
