/*
 * Turns touch events into points for a TrailRenderer, which draws each sample as a run of dots
 * into an ARGB_4444 off-screen buffer. The renderer also widens dirtyRect to cover the dots, and
 * drawTo copies the buffer onto a view canvas. Unlike HandWriteSurface, there is no glow animation
 * and no invalidate handler. This class's touchReleased is its own private static, shared only
 * among its instances. updateStrokeWidth must run before drawing, or dots have radius 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

public class HandWriteTouchController {
   private static boolean touchReleased = false;
   BitmapCanvas canvasBuffer;
   private Context context;
   private Rect dirtyRect = new Rect();
   private boolean erasing = false;
   private boolean initialized = false;
   private float downStrokeWidth;
   private TouchPoint pointBuffer = new TouchPoint();
   private boolean paused = false;
   private TrailRenderer renderer;
   /**
    * Package-private because TrailRenderer reads it on every sample, so a change applies at once,
    * even mid-stroke.
    */
   float strokeWidth;
   private Rect tempRect = new Rect();

   public HandWriteTouchController(Context context, int width, int height) {
      this.context = context;
      this.clearCanvas();
      this.releaseCanvas();
      if (this.renderer == null) {
         this.renderer = new TrailRenderer(this, context);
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

   /**
    * Rounds the float rect outward to whole pixels before the union; for example, (1.2, 3.7, 5.1,
    * 8.0) becomes (1, 3, 6, 8). Rect.union ignores an empty rect, and when dirtyRect itself is
    * empty it takes the other rect.
    */
   void expandDirtyRect(RectF rect) {
      rect.roundOut(this.tempRect);
      this.tempRect.inset(0, 0);
      this.dirtyRect.union(this.tempRect);
   }

   public boolean onTouchEvent(MotionEvent event) {
      int action = event.getAction();
      long eventTime = event.getEventTime();
      // getAction keeps the pointer-index bits, so secondary-pointer events match no case.
      int historySize = event.getHistorySize();
      switch (action) {
         case MotionEvent.ACTION_DOWN:
            touchReleased = false;
            this.renderer.reset();
            // downStrokeWidth goes into each TouchPoint, but TrailRenderer draws with the live
            // strokeWidth instead.
            this.downStrokeWidth = this.strokeWidth;
            this.pointBuffer.set(event.getX(), event.getY(), event.getSize(), event.getSize(), eventTime, 1, this.downStrokeWidth, action);
            this.renderer.addPoint(this.pointBuffer);
            break;
         case MotionEvent.ACTION_UP:
            touchReleased = true;
            this.pointBuffer.set(event.getX(), event.getY(), event.getSize(), event.getSize(), eventTime, 1, this.downStrokeWidth, action);
            this.renderer.addPoint(this.pointBuffer);
            this.renderer.reset();
            break;
         case MotionEvent.ACTION_MOVE:
            touchReleased = false;
            // Batched historical samples are fed oldest first, before the current position.
            for (int i = 0; i < historySize; i++) {
               this.pointBuffer.set(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalSize(i), event.getHistoricalSize(i), event.getHistoricalEventTime(i), 1, this.downStrokeWidth, action);
               this.renderer.addPoint(this.pointBuffer);
            }

            this.pointBuffer.set(event.getX(), event.getY(), event.getSize(), event.getSize(), eventTime, 1, this.downStrokeWidth, action);
            this.renderer.addPoint(this.pointBuffer);
            break;
         case MotionEvent.ACTION_CANCEL:
            // Cancel clears the renderer's state without drawing, and sets touchReleased to false
            // here, unlike in HandWriteSurface.
            touchReleased = false;
            this.renderer.reset();
            break;
         default:
            break;
      }

      return true;
   }

   public void pause() {
      this.paused = true;
   }

   public void releaseCanvas() {
      if (this.canvasBuffer != null) {
         this.canvasBuffer.release();
         this.canvasBuffer = null;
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

   public void updateStrokeWidth(float scale) {
      float factor;
      float base;
      // Density 240 or lower gives density / 60, for example 4 at density 240. Above 240, scale 1
      // and Dimens.scale 3 give 1.35 × 5.4 ≈ 7.29, because this factor is larger than the one in
      // HandWriteSurface.
      if (Dimens.density <= 240) {
         factor = 1.0F;
         base = Dimens.density / 60;
      } else {
         double value = (double) scale;
         base = (float) (value * 0.35D + 1.0D);
         factor = Dimens.scale * 1.8F;
      }
      this.strokeWidth = base * factor;
   }

   /** 手写视图最近的触摸动作：抬起或取消后笔迹算作放开 */
   public void setMode(int action) {
      touchReleased = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
   }
}
