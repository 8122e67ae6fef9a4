/*
 * Draws a glowing trail of tinted bitmap dabs on a worker thread. animateTo links each TouchPoint
 * to the previous one, queues it under the shared lock and starts AnimationLoop, which calls
 * runAnimation to interpolate position and radius between the two points and stamp the bitmap
 * along the way. The tint blends two resource colours by a frame counter cycling between 0 and
 * 1500. stop ends the loop, and releaseBitmap also shuts the executor and recycles the bitmap.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build.VERSION;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.sogou.Environment;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class GlowAnimator {
    /**
     * Monitor shared with AnimationLoop: it guards pendingQueue, and the loop waits on it when
     * idle while animateTo and stop notify it.
     */
    static final Object lock = new Object();
    private Bitmap bitmap;
    private Rect bitmapBounds;
    private DrawOps renderer;
    private GlowListener listener;
    private Thread thread;
    ExecutorService executor;
    private final float unitScale = 1.0F;
    private final float maxSpeed = 4.0F;
    private final float damping = 0.1F;
    private float currentX = 0.0F;
    private float currentY = 0.0F;
    private float distance = 0.0F;
    private float targetAngle = -1.0F;
    /**
     * Colour-cycle counter: runAnimation moves it one step per pass between 0 and 1500, with
     * increasing and decreasing choosing the direction. It keeps its value between calls, so the
     * colour keeps cycling across strokes.
     */
    private int frame = 0;
    private float progress = 0.0F;
    private boolean increasing = true;
    private boolean decreasing = false;
    private Paint paint;
    private ArgbEvaluator colorEvaluator;
    private int[] colors;
    private boolean showing;
    private final RectF drawRect;
    private final RectF resultRect;
    private final float baseRadius;
    private float minRadius;
    /**
     * Volatile because callers set it while the loop thread reads it on every iteration.
     */
    volatile boolean running;
    private float step;
    /**
     * Last point given to animateTo; its position and radius become the start of the next point's
     * stroke.
     */
    private TouchPoint current;
    private Context context;
    /**
     * Only the loop thread touches this list, copying pendingQueue into it so drawing happens
     * outside the lock.
     */
    final ArrayList<TouchPoint> workingList;
    final ArrayList<TouchPoint> pendingQueue;

    public GlowAnimator(Context context) {
        // The expression evaluates to 7, since & binds before |; that combines Paint's ANTI_ALIAS
        // (1), FILTER_BITMAP (2) and DITHER (4) flags.
        this.paint = new Paint('\uffff' & 2 | 1 | 4);
        this.colorEvaluator = new ArgbEvaluator();
        this.colors = new int[]{ResourceColors.accentColor, ResourceColors.primaryColor};
        this.showing = false;
        this.drawRect = new RectF();
        this.resultRect = new RectF();
        this.baseRadius = 67.5F;
        this.minRadius = 0.0F;
        this.running = false;
        this.step = 1.0F;
        this.current = new TouchPoint();
        this.workingList = new ArrayList<>();
        this.pendingQueue = new ArrayList<>();
        this.context = context;
        this.paint.setStyle(Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStrokeJoin(Join.ROUND);
        this.paint.setStrokeCap(Cap.ROUND);
        // At 240 dpi or less the floor radius is zero; above that it is densityDpi / 67.5, e.g.
        // 480 dpi gives about 7.11. Dabs no larger than it advance by the fixed step.
        if (Dimens.densityDpi <= 240) {
            this.minRadius = 0.0F;
        } else {
            this.minRadius = (float) Dimens.densityDpi / this.baseRadius;
        }

        this.loadResources();
    }

    private void loadResources() {
        this.running = false;
        Resources res = this.context.getResources();
        ActivityManager am = (ActivityManager) this.context.getSystemService("activity");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Config.ALPHA_8;
        int memoryClass = VERSION.SDK_INT >= 11 ? am.getLargeMemoryClass() : am.getMemoryClass();
        boolean isLowRamDevice = memoryClass <= 16;
        if (isLowRamDevice) {
            options.inSampleSize = 4;
        }

        this.bitmap = BitmapFactory.decodeResource(res, R.drawable.bifeng);
        this.bitmapBounds = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        Environment.forceGcPreKitKat();
        this.createExecutor();
    }

    public void setListener(GlowListener listener) {
        this.listener = listener;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void reset() {
        this.currentY = 0.0F;
        this.currentX = 0.0F;
        this.targetAngle = -1.0F;
        this.current = new TouchPoint();
        this.current.x = 0.0F;
        this.current.y = 0.0F;
        this.current.radius = -1.0F;
    }

    public void releaseBitmap() {
        // 先停下绘制线程并等它结束，再回收它正在画的位图
        this.stop();
        this.executor.shutdown();
        try {
            // Waits at most one second for the loop to finish; an interrupt abandons the wait, and
            // the bitmap is recycled regardless. After shutdown the executor rejects any later
            // start.
            this.executor.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }

        this.bitmap = null;
    }

    // Approximates the square root of the squared distance by halving the float's exponent bits.
    final float approximateDistance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float squared = dx * dx + dy * dy;
        // Near-zero squared distances return 0, which runAnimation treats as arrival.
        if (Math.abs(squared) < 0.001D) {
            return 0.0F;
        }
        int bits = Float.floatToIntBits(squared);
        bits = 532483686 + (bits >> 1);
        return Float.intBitsToFloat(bits);
    }

    final void drawBitmap(DrawOps target, float cx, float cy, float radius, RectF unused) {
        this.drawRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (this.bitmap != null && this.bitmapBounds != null) {
            // Single dabs are always tinted with colors[0]; SRC_ATOP keeps the bitmap's alpha as
            // the shape.
            ColorFilter filter = new PorterDuffColorFilter(this.colors[0], Mode.SRC_ATOP);
            this.paint.setColorFilter(filter);
            target.drawBitmap(this.bitmap, this.bitmapBounds, this.drawRect, this.paint);
        }
    }

    final void drawBlended(DrawOps target, float cx, float cy, float radius, RectF unused, float progress) {
        // A progress of 0 gives colors[0], 1 gives colors[1], and 0.5 gives an even per-channel
        // ARGB mix.
        int blended = (Integer) this.colorEvaluator.evaluate(progress, this.colors[0], this.colors[1]);
        ColorFilter filter = new PorterDuffColorFilter(blended, Mode.SRC_ATOP);
        this.paint.setColorFilter(filter);
        this.drawRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (this.bitmap != null && this.bitmapBounds != null) {
            target.drawBitmap(this.bitmap, this.bitmapBounds, this.drawRect, this.paint);
        }
    }

    public RectF animateTo(DrawOps target, TouchPoint dest) {
        // Chains points: the new point's target fields take the previous point's position and
        // radius, and runAnimation draws from those towards dest's own x, y and radius.
        dest.targetX = this.current.x;
        dest.targetY = this.current.y;
        dest.targetRadius = this.current.radius;
        this.current = dest;
        // Every queued point is drawn on the most recently passed target, since the loop reads
        // this field.
        this.renderer = target;
        // Queueing and notifying under the lock wakes the loop if it is waiting on an empty queue.
        synchronized (lock) {
            pendingQueue.add(dest);
            lock.notify();
        }

        this.start();
        return this.resultRect;
    }

    void runAnimation(TouchPoint dest) {
        float radius;
        // A negative start radius means there is no previous point, e.g. right after reset, so one
        // dab is drawn at dest instead of a stroke.
        if (!(dest.targetRadius < 0.0F)) {
            // When the point has not moved, the listener is told and the method returns early,
            // leaving currentX, currentY and targetAngle unchanged.
            if (dest.x == dest.targetX && dest.y == dest.targetY) {
                if (this.listener != null) {
                    this.listener.onFinished(dest.notifyOnFinish == 1);
                }

                return;
            }

            this.distance = this.approximateDistance(dest.targetX, dest.targetY, dest.x, dest.y);
            if (this.distance == 0.0F) {
                if (this.listener != null) {
                    this.listener.onFinished(dest.notifyOnFinish == 1);
                }

                return;
            }

            float accumulator = 0.0F;

            while (true) {
                if (this.frame == 1500.0F) {
                    this.decreasing = true;
                    this.increasing = false;
                } else if (this.frame == 0) {
                    this.decreasing = false;
                    this.increasing = true;
                }

                if (this.increasing) {
                    ++this.frame;
                } else if (this.decreasing) {
                    --this.frame;
                }

                if (accumulator > this.distance) {
                    break;
                }

                this.progress = (float) this.frame / 1500.0F;
                float t = accumulator == 0.0F ? 0.0F : accumulator / this.distance;
                radius = this.lerp(dest.targetRadius, dest.radius, t);
                float x = this.lerp(dest.targetX, dest.x, t);
                float y = this.lerp(dest.targetY, dest.y, t);
                this.drawBlended(this.renderer, x, y, radius, this.resultRect, this.progress);
                // Spacing grows with dab size: radius 10, minRadius 0, damping 0.1 and step 1 give
                // sqrt(0.1 × 100 + 1) ≈ 3.32 per dab.
                if (radius <= this.minRadius) {
                    accumulator += this.step;
                } else {
                    accumulator = (float) ((double) accumulator + Math.sqrt(this.damping * Math.pow(radius - this.minRadius, 2.0D) + (double) this.step));
                }
            }
        } else {
            this.drawBitmap(this.renderer, dest.x, dest.y, dest.radius, this.resultRect);
        }

        this.currentX = dest.x;
        this.currentY = dest.y;
        this.targetAngle = dest.radius;
    }

    private void createExecutor() {
        this.executor = Executors.newSingleThreadExecutor();
        // The Thread is only handed to the executor as a Runnable, so its run delegates to
        // AnimationLoop on the executor's single worker thread.
        this.thread = new Thread(new AnimationLoop(this));
    }

    public void start() {
        if (!this.running) {
            this.running = true;
            this.executor.execute(this.thread);
        }
    }

    public void stop() {
        // running is cleared before notifyAll, so a woken loop sees false and exits instead of
        // waiting again.
        this.running = false;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public float lerp(float a, float b, float percent) {
        return a + percent * (b - a);
    }
}
