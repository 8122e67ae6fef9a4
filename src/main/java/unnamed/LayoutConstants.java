package unnamed;

import android.content.Context;

/**
 * 键盘布局的边距与缩放：键盘行的左右空白（applyRowMetrics）、候选栏按主题高度的缩放（NewCandidateViewContainer 写入的高度）。
 */
public class LayoutConstants {
    // 键盘行左右两侧到屏幕边缘的空白
    public static int leftInset, rightInset, maxPaddingLeft, maxPaddingRight, resizeLeft, resizeRight, leftPadding, rightPadding;
    public static int bottomPadding;
    // 候选栏高度：layoutTotalHeight 为 0 表示没有调整过键盘高度
    public static int layoutTotalHeight, layoutOffset, defaultCandViewHeight;
    public static int layoutCandViewHeight = -1;
    public static int layoutSlot, layoutSlotValue;
    private static float widthScale = 1.0f;
    private static boolean active, fullScreen;

    public static void applyRowMetrics(int minKeyLeft, int maxKeyRight) {
        int left = Math.max(0, minKeyLeft);
        int right = Math.max(0, Dimens.screenWidth - maxKeyRight);
        leftInset = maxPaddingLeft = resizeLeft = leftPadding = left;
        rightInset = maxPaddingRight = resizeRight = rightPadding = right;
        widthScale = Dimens.screenWidth > 0 && maxKeyRight > minKeyLeft
                ? Math.min(1.0f, (float) (maxKeyRight - minKeyLeft) / Dimens.screenWidth) : 1.0f;
    }

    public static void updateLayout(Context context, boolean isFullScreen, boolean isQwerty) {
        fullScreen = isFullScreen;
        layoutCandViewHeight = -1;
        layoutOffset = 0;
    }

    /** 键盘宽度相对屏幕的比例 */
    public static float getScaleFactor() {
        return widthScale;
    }

    public static float getIconScale() {
        return widthScale;
    }

    public static float getLayoutScale() {
        return widthScale;
    }

    /** 候选栏高度相对主题默认高度的比例 */
    public static float getSizeFactor() {
        if (layoutCandViewHeight > 0 && defaultCandViewHeight > 0) {
            return (float) layoutCandViewHeight / defaultCandViewHeight;
        }
        return 1.0f;
    }

    public static int scaleSize(int size) {
        return Math.round(size * getLayoutScale());
    }

    /** 主题为默认高度写的值，换算到 height 高的候选栏 */
    public static int computeSlotValue(int slot, int height) {
        return defaultCandViewHeight > 0 ? slot * height / defaultCandViewHeight : slot;
    }

    public static boolean isStandardLayout() {
        return getScaleFactor() == 1.0f && getSizeFactor() == 1.0f;
    }

    public static boolean needsRelayout() {
        return layoutTotalHeight != 0;
    }

    public static boolean isCompact() {
        return !fullScreen;
    }

    public static boolean isExpanded() {
        return active;
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }
}
