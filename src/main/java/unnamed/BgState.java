/*
 * Holds the down and up animations of a key background plus two anchor values. Callers read the
 * animations through the getters. releaseAnimations releases each animation that is present and
 * clears its field, so a second call finds nulls and does nothing. toString builds a one-line
 * debug description.
 */
package unnamed;

/**
 * 按键背景animation容器
 */
public class BgState {
    private BgAnimation downAnimation;

    private BgAnimation upAnimation;
    private int downAnchor;
    private int upAnchor;


    public BgAnimation getDownAnimation() {
        return downAnimation;
    }

    public BgAnimation getUpAnimation() {
        return upAnimation;
    }

    /**
     * 释放相关资源
     */
    public void releaseAnimations() {
        if (downAnimation != null) {
            downAnimation.release();
            downAnimation = null;
        }
        if (upAnimation != null) {
            upAnimation.release();
            upAnimation = null;
        }
    }

    /**
     * The anchors are always printed, but an animation is appended only when it is non-null, so a
     * released state prints just the anchors.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("mBgImage = ").append(" ; mXPadding = ");
        sb.append(" ; mDownAnchor = ").append(downAnchor);
        sb.append(" ; mUpAnchor = ").append(upAnchor);
        if (downAnimation != null) {
            sb.append(" ; down animation: (").append(downAnimation.toString());
            sb.append(")");
        }
        if (upAnimation != null) {
            sb.append(" ; up animation (").append(upAnimation.toString());
            sb.append(")");
        }
        return sb.toString();
    }
}
