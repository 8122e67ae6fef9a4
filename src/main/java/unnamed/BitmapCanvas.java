/*
 * Wraps an off-screen bitmap and its canvas, kept in a BitmapHolder, behind the DrawOps drawing
 * calls. Each draw checks that the holder exists and is not recycled, draws, then marks the holder
 * dirty. Exceptions are swallowed, so a failed draw is skipped without notice. drawBufferTo copies
 * the bitmap onto another canvas. release() recycles the bitmap and drops the holder, after which
 * every call does nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapCanvas implements DrawOps {
   private Bitmap.Config config;
   private int height;
   private BitmapHolder holder;
   private String shadowColor = "#35000000";
   private int vPadding = 64;
   private int width;

   /**
    * Width and height must be positive, because Bitmap.createBitmap rejects other sizes and that
    * exception is not caught here.
    */
   public BitmapCanvas(int width, int height, Bitmap.Config config) {
      this.width = width;
      this.height = height;
      this.vPadding = this.width;
      this.config = config;
      this.holder = new BitmapHolder(width, height, config);
   }

   private Canvas getCanvas(BitmapHolder bitmapHolder) {
      return bitmapHolder.getCanvas();
   }

   @Override
   public void drawCircle(float x, float y, float radius, Paint paint) {
      try {
         // If the holder has no canvas because bitmap creation returned null, the draw throws and
         // the catch below absorbs it.
         if (this.holder != null && !this.holder.recycled) {
            getCanvas(this.holder).drawCircle(x, y, radius, paint);
            this.holder.dirty = true;
         }
      } catch (Exception e) {
         ;
      }

   }

   public void drawColor(int color, PorterDuff.Mode mode) {
      try {
         if (this.holder != null && !this.holder.recycled) {
            getCanvas(this.holder).drawColor(color, mode);
            this.holder.dirty = true;
         }
      } catch (Exception e) {
         ;
      }

   }

   @Override
   public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
      try {
         if (this.holder != null && !this.holder.recycled) {
            getCanvas(this.holder).drawBitmap(bitmap, src, dst, paint);
            this.holder.dirty = true;
         }
      } catch (Exception e) {
         ;
      }

   }

   public void drawBufferTo(Canvas canvas, float left, float top, Paint paint, boolean flag) {
      try {
         if (this.holder != null && !this.holder.recycled) {
            canvas.drawBitmap(this.holder.getBitmap(), left, top, paint);
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * A second call finds holder null and does nothing.
    */
   public void release() {
      if (this.holder != null) {
         this.holder.recycle();
         this.holder = null;
      }
   }
}
