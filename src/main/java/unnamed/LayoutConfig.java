package unnamed;

/**
 * 键盘在屏幕上的摆放：左右和底部留给圆形表盘边缘的空白，以及弹出框的额外偏移（layoutId）。
 * 由创建 KeyboardLayout 的一方给出。
 */
public class LayoutConfig {
    public int leftInset;
    public int rightInset;
    public int bottomInset;
    public int layoutId;
}
