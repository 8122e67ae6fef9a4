/*
 * Turns touch events into sampled points for a StrokeRenderer, which animates a glow into an
 * ARGB_4444 off-screen buffer; drawTo copies that buffer onto the view's canvas. When the
 * renderer's animator finishes, InvalidateListener posts message 100 to InvalidateHandler. The
 * handler invalidates the attached view only while the static touchReleased flag is set.
 * touchReleased and showTrail are static, so all instances and both helpers share them. The buffer
 * lives from construction until release(). updateStrokeWidth must run before a stroke starts, or
 * downStrokeWidth is 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;

import com.evrovan.hwview.HandWriteView;

public class HandWriteSurface {
   BitmapCanvas canvasBuffer;
   private Context context;
   private Rect dirtyRect = new Rect();
   private boolean erasing = false;
   /**
    * Field initialisers run before the constructor body, so invalidateListener already exists when
    * StrokeRenderer registers it. The no-argument Handler binds to the constructing thread's
    * Looper, so the surface must be built on a thread that has one.
    */
   Handler invalidateHandler = new InvalidateHandler(this);
   GlowListener invalidateListener = new InvalidateListener(this);
   private final String logTag = HandWriteSurface.class.getSimpleName();
   private float downStrokeWidth;
   private TouchPoint pointBuffer = new TouchPoint();
   private boolean paused = false;
   private StrokeRenderer renderer;
   private float strokeWidth;
   private Rect tempRect = new Rect();
   static boolean touchReleased = false;
   static boolean showTrail = false;
   HandWriteView view;

   public HandWriteSurface(Context context, int width, int height) {
      this.context = context;
      this.clearCanvas();
      this.release();
      if (this.renderer == null) {
         this.renderer = new StrokeRenderer(this, context);
      }

      this.ensureCanvas(width, height);
   }

   public void clearCanvas() {
      if (this.canvasBuffer != null) {
         this.canvasBuffer.drawColor(0, PorterDuff.Mode.SRC);
      }

   }

   public void clearDirtyRect() {
      this.dirtyRect.setEmpty();
   }

   public void drawTo(Canvas canvas) {
      this.canvasBuffer.drawBufferTo(canvas, 0.0F, 0.0F, null, false);
   }

   public void ensureCanvas(int width, int height) {
      if (this.canvasBuffer == null) {
         this.canvasBuffer = new BitmapCanvas(width, height, Bitmap.Config.ARGB_4444);
      }

   }

   public void finishStroke() {
      this.renderer.flush();
   }

   public boolean onTouchEvent(MotionEvent event) {
      // getAction keeps the pointer-index bits, so secondary-pointer events match no case and fall
      // to default.
      int action = event.getAction();
      long eventTime = event.getEventTime();
      switch (action) {
         case MotionEvent.ACTION_DOWN:
            Logger.debug(this.logTag, "==========action down, x=" + event.getX() + ", size=" + event.getSize());
            touchReleased = false;
            this.renderer.setErasing(false);
            this.renderer.reset();
            // The width is fixed at touch-down, so a width change during a stroke takes effect
            // from the next stroke.
            this.downStrokeWidth = this.strokeWidth;
            this.pointBuffer.set(event.getX(), event.getY(), event.getSize(), event.getSize(), eventTime, 0, this.downStrokeWidth, action);
            this.renderer.addPoint(this.pointBuffer);
            break;
         case MotionEvent.ACTION_UP:
            Logger.debug(this.logTag, "==========action up, x=" + event.getX() + ", size=" + event.getSize());
            touchReleased = true;
            // On lift, this switches the animator's showing flag on.
            this.renderer.setErasing(true);
            this.pointBuffer.set(event.getX(), event.getY(), event.getSize(), event.getSize(), eventTime, 1, this.downStrokeWidth, action);
            this.renderer.addPoint(this.pointBuffer);
            this.renderer.reset();
            break;
         case MotionEvent.ACTION_MOVE:
            touchReleased = false;
            this.renderer.setErasing(false);
            int historySize = event.getHistorySize();
            Logger.debug(this.logTag, "==========action move, N=" + historySize + ", x=" + event.getX() + ", size=" + event.getSize());
            int i = 0;

            // Historical samples are fed oldest first, then the current position, so the sampler
            // sees every batched point in time order.
            while (i < historySize) {
               this.pointBuffer.set(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalSize(i), event.getHistoricalSize(i), event.getHistoricalEventTime(i), 2, this.downStrokeWidth, action);
               this.renderer.addPoint(this.pointBuffer);
               Logger.debug(this.logTag, "history, x=" + event.getHistoricalX(i) + ", size=" + event.getHistoricalSize(i));
               ++i;
            }

            this.pointBuffer.set(event.getX(), event.getY(), event.getSize(), event.getSize(), eventTime, 2, this.downStrokeWidth, action);
            this.renderer.addPoint(this.pointBuffer);
            break;
         case MotionEvent.ACTION_CANCEL:
            // Cancel resets without adding a point, unlike up.
            this.renderer.setErasing(false);
            touchReleased = true;
            this.renderer.reset();
            break;
         default:
            break;
      }

      // Returns true for every action, so every event counts as consumed.
      return true;
   }

   public void pause() {
      this.paused = true;
   }

   public void release() {
      if (this.renderer != null) {
         this.renderer.clear();
      }

      if (this.canvasBuffer != null) {
         this.canvasBuffer.release();
         this.canvasBuffer = null;
      }

      if (this.invalidateHandler != null) {
         this.invalidateHandler.removeCallbacks(null);
      }

   }

   public void resume() {
      this.paused = false;
   }

   public void setErasing(boolean erasing) {
      this.erasing = erasing;
   }

   public void setStrokeScale(float scale) {
      this.updateStrokeWidth(scale);
   }

   public void setView(HandWriteView view) {
      this.view = view;
   }

   public void updateStrokeWidth(float scale) {
      float factor;
      float base;
      // At density 240 or lower the scale is ignored; density 240 gives a width of 4. Above 240,
      // scale 1 gives base 1.35. With Dimens.scale 3 the factor is 3.528, so the width is about
      // 4.76.
      if (Dimens.density <= 240) {
         factor = 1.0F;
         base = Dimens.density / 60;
      } else {
         double value = (double) scale;
         base = (float) (value * 0.35D + 1.0D);
         factor = Dimens.scale * 1.176F;
      }
      this.strokeWidth = base * factor;

   }

   /** 手写视图最近的触摸动作：抬起或取消后笔迹算作放开 */
   public void setMode(int action) {
      // touchReleased is static, so this also changes what InvalidateHandler sees for every
      // surface.
      touchReleased = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
   }
}
