package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * 语音音量波形中的一根竖条：level 为条高（像素），条高从当前高度过渡到新的 level；
 * 条在自身区域内竖直居中，颜色从 startColor 渐变到 endColor。
 */
public class CurveBar extends Drawable implements Animatable {
    private static final long DURATION = 120L;

    private final int startColor;
    private final int endColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private ValueAnimator animator;
    private float height;
    private int index;

    public CurveBar(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /** 在波形中的位置 */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        paint.setShader(new LinearGradient(0, bounds.top, 0, bounds.bottom, startColor, endColor, Shader.TileMode.CLAMP));
    }

    @Override
    protected boolean onLevelChange(int level) {
        animateHeight(height, level);
        return true;
    }

    /** 条高从 min 升到 max 再落回 min（识别中的扫动） */
    public void setRange(int min, int max) {
        animateHeight(min, max, min);
    }

    private void animateHeight(float... heights) {
        stop();
        animator = ValueAnimator.ofFloat(heights);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            height = (Float) a.getAnimatedValue();
            invalidateSelf();
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float h = Math.max(Math.min(height, bounds.height()), bounds.width());
        float top = bounds.exactCenterY() - h / 2;
        barRect.set(bounds.left, top, bounds.right, top + h);
        float radius = bounds.width() / 2f;
        canvas.drawRoundRect(barRect, radius, radius, paint);
    }

    @Override
    public void start() {
        onLevelChange(getLevel());
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    /** 回到最低高度 */
    public void reset() {
        stop();
        height = 0;
        setLevel(0);
        invalidateSelf();
    }

    public void release() {
        stop();
        setCallback(null);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
