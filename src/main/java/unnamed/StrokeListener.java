package unnamed;

/** 收到 StrokeSampler 取样出的笔迹点 */
interface StrokeListener {
    void onSample(TouchPoint point);
}
