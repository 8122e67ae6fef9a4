package unnamed;

/**
 * 按键动画的最大幅度（由动画关键帧算出），用于求按键动画期间需要重画的区域。
 */
public class KeyAnimProperties {
    public float maxRotate;
    public float maxTranslateX;
    public float maxNegTranslateX;
    public float maxTranslateY;
    public float maxNegTranslateY;
    public float maxScaleX = 1.0f;
    public float maxScaleY = 1.0f;
}
