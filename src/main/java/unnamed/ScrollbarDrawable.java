package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 滚动条：按 setRange 给出的内容范围、偏移和可见长度，在自身边界内绘制滑块图片。
 */
public class ScrollbarDrawable extends Drawable {
    private Drawable thumb;
    private int range;
    private int offset;
    private int extent;
    private boolean vertical = true;
    private int alpha = 255;
    private final Rect thumbRect = new Rect();

    public void setDrawable(Drawable drawable) {
        this.thumb = drawable;
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
        invalidateSelf();
    }

    /** 滑块的粗细；没有滑块图片时为 0，由调用方取默认宽度 */
    public int getSize(boolean vertical) {
        if (thumb == null) {
            return 0;
        }
        return vertical ? thumb.getIntrinsicWidth() : thumb.getIntrinsicHeight();
    }

    public void setRange(int range, int offset, int extent, boolean vertical) {
        this.range = range;
        this.offset = offset;
        this.extent = extent;
        this.vertical = vertical;
    }

    @Override
    public void draw(Canvas canvas) {
        if (thumb == null || range <= extent || extent <= 0) {
            return;
        }
        Rect r = getBounds();
        int length = vertical ? r.height() : r.width();
        int thickness = vertical ? r.width() : r.height();
        int thumbLength = Math.max(thickness * 2, Math.round((float) length * extent / range));
        if (thumbLength > length) {
            thumbLength = length;
        }
        int pos = Math.round((float) (length - thumbLength) * offset / (range - extent));
        pos = Math.max(0, Math.min(length - thumbLength, pos));
        if (vertical) {
            thumbRect.set(r.left, r.top + pos, r.right, r.top + pos + thumbLength);
        } else {
            thumbRect.set(r.left + pos, r.top, r.left + pos + thumbLength, r.bottom);
        }
        thumb.setBounds(thumbRect);
        thumb.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (thumb != null) {
            thumb.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (thumb != null) {
            thumb.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
