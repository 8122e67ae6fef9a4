/*
 * Draws a stroke as a trail of filled, softly blurred circles, one call per sampled point. The
 * first call after reset() draws one dot and records its position and width. Each later call walks
 * from the recorded point to the new one, interpolating position and radius. Each call returns the
 * shared dirtyRect covering its dots, and the next call empties it, so callers must use the rect
 * before calling again.
 */
package unnamed;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;

public class TrailPainter {
    private final float baseDensity = (float) 67.5F;
    private final RectF dirtyRect = new RectF();
    private final RectF tempRect = new RectF();
    private Context context;
    private float lastWidth;
    private float lastX;
    private float lastY;
    private Paint paint;
    private float segmentLength;
    private float stepSize;

    public TrailPainter(Context context) {
        this.lastX = 0.0F;
        this.lastY = 0.0F;
        this.segmentLength = 0.0F;
        this.lastWidth = -1.0F;
        this.paint = new Paint();
        this.stepSize = 0.0F;
        this.context = context;
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // SOLID blur keeps the circle opaque and adds a 2-pixel soft edge outside it.
        this.paint.setMaskFilter(new BlurMaskFilter(2.0F, BlurMaskFilter.Blur.SOLID));
        // stepSize is the radius up to which dots advance by one pixel: 0 at density 240 or lower,
        // and density / 67.5 above it, about 7.11 at density 480.
        if (Dimens.density <= 240) {
            this.stepSize = 0.0F;
        } else {
            float f = Dimens.density / baseDensity;
            this.stepSize = f;
        }
    }

    public float lerp(float from, float to, float fraction) {
        return from + fraction * (to - from);
    }

    public void reset() {
        this.lastY = 0.0F;
        this.lastX = 0.0F;
        this.lastWidth = -1.0F;
    }

    final float approxDistance(float x1, float y1, float x2, float y2) {
        float f1 = x2 - x1;
        float f2 = y2 - y1;
        float sq = f1 * f1 + f2 * f2;
        // Squared distances under 0.001 count as no movement, so the recorded point is kept.
        if (Math.abs(sq) < 0.001)
            return 0.0F;
        // Approximate square root by halving the float's exponent bits
        int bits = Float.floatToIntBits(sq);
        return Float.intBitsToFloat((bits >> 1) + 532483686);
    }

    /**
     * The radius equals the width passed in, and dirty grows by the circle's bounding square.
     */
    final void drawDot(DrawOps canvas, float x, float y, float radius, RectF dirty) {
        RectF tmp = this.tempRect;
        float l = x - radius;
        float t = y - radius;
        float r = x + radius;
        float b = y + radius;
        tmp.set(l, t, r, b);
        canvas.drawCircle(x, y, radius, this.paint);
        dirty.union(l, t, r, b);
    }

    public RectF drawStroke(DrawOps drawOps, float x, float y, float width) {
        this.dirtyRect.setEmpty();
        // A negative lastWidth, set by the constructor and by reset(), marks the start of a
        // stroke.
        if (this.lastWidth < 0.0F) {
            drawDot(drawOps, x, y, width, this.dirtyRect);
            this.lastX = x;
            this.lastY = y;
            this.lastWidth = width;
            return this.dirtyRect;
        }
        if (x == this.lastX && y == this.lastY) {
            return this.dirtyRect;
        }
        this.segmentLength = approxDistance(this.lastX, this.lastY, x, y);
        if (this.segmentLength == 0.0F) {
            return this.dirtyRect;
        }
        float alpha = 0.0F;
        while (true) {
            // The walk stops once alpha passes the segment length, so the last dot can fall short
            // of the new point, which becomes the next call's start.
            if (alpha > this.segmentLength) {
                this.lastX = x;
                this.lastY = y;
                this.lastWidth = width;
                return this.dirtyRect;
            }
            float denom = alpha;
            if (alpha != 0.0F) {
                denom = alpha / this.segmentLength;
            }
            float dotWidth = lerp(this.lastWidth, width, denom);
            float dotX = lerp(this.lastX, x, denom);
            float dotY = lerp(this.lastY, y, denom);
            drawDot(drawOps, dotX, dotY, dotWidth, this.dirtyRect);
            // Dots no wider than stepSize advance one pixel; wider dots advance sqrt(1 + 0.1 ×
            // (width − stepSize)²).
            if (dotWidth <= this.stepSize) {
                alpha = alpha + 1.0F;
                continue;
            }
            // Wider dots advance further along the segment
            double position = (double) alpha;
            double factor = 0.10000000149011612D;
            double excess = Math.pow(dotWidth - this.stepSize, 2.0D);
            double radicand = 1.0D + factor * excess;
            double advance = Math.sqrt(radicand);
            double next = position + advance;
            // For width 5 and stepSize 2: 1 + 0.1 × 9 = 1.9, so each step is about 1.38 pixels. On
            // a 3-pixel segment, dots fall at 0, 1.38 and 2.76.
            alpha = (float) next;
        }
    }

}
