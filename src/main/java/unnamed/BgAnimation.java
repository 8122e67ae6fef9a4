/*
 * Describes one animation of a key background: its total duration, keyframe motion parameters, a
 * grid of gradient stops, nested child animations, a repeat count, an id and its bounds.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 单个点击动画帧
 */
public class BgAnimation {
    public String name;
    /** 动画执行的总时间 */
    public long duration;
    /** 动画的关键帧 */
    public MotionParams keyframes[];
    public GradientStop grid[][];
    public ArrayList<BgAnimation> children;
    public int id;
    public int repeatCount;
    public int x;
    public int y;
    public int width;
    public int height;

    public void release() {

    }
}
