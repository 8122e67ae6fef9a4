package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 按键预览弹出框的背景样式（样式 INI 中 POPUP_BG_STYLE 指向的段，由 StyleRegistry 读入）：
 * 背景图、指向按键的角标图、内容边距，以及弹出位置和显示时间。
 */
public class BackgroundInfo {
    public Drawable background;
    public Drawable overlay;
    public Rect padding;
    // 松手后预览继续显示的最长时间（毫秒）
    public int delay;
    // 弹出框相对按键上沿的竖直偏移
    public int topOffset;
    // 弹出框与按键的对齐方式，见 ExpandPopup.showAt
    public int popupAnchor;
}
