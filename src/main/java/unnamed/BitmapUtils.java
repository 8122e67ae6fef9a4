package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 位图工具：主题背景按屏幕宽高拉伸时，两端保持原样，只拉伸中间一段。
 */
public class BitmapUtils {

    /**
     * 把 src 在 [start, end) 之间的一段拉伸（或压缩），使整张图沿该方向的长度变为 length。
     * @param horizontal true 沿宽度方向，false 沿高度方向
     * @return 新位图；参数不合理或长度不变时返回 src 本身
     */
    public static Bitmap stretchBitmap(Bitmap src, int start, int end, int length, boolean horizontal) {
        if (src == null) {
            return null;
        }
        int size = horizontal ? src.getWidth() : src.getHeight();
        int other = horizontal ? src.getHeight() : src.getWidth();
        int tail = size - end;
        int middle = length - start - tail;
        if (length == size || start < 0 || end > size || start >= end || middle <= 0) {
            return src;
        }
        Bitmap out = horizontal
                ? Bitmap.createBitmap(length, other, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(other, length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        int[][] parts = {{0, start, 0, start}, {start, end, start, start + middle}, {end, size, start + middle, length}};
        for (int[] part : parts) {
            if (part[1] <= part[0]) {
                continue;
            }
            Rect from = horizontal ? new Rect(part[0], 0, part[1], other) : new Rect(0, part[0], other, part[1]);
            Rect to = horizontal ? new Rect(part[2], 0, part[3], other) : new Rect(0, part[2], other, part[3]);
            canvas.drawBitmap(src, from, to, null);
        }
        return out;
    }
}
