/*
 * Owns one bitmap and a canvas that draws into it; recycle() frees the bitmap and sets the flag
 * that BitmapCanvas checks before each draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class BitmapHolder {
   Bitmap bitmap;
   Canvas canvas;
   boolean dirty;
   /**
    * Volatile, so a recycle on one thread is seen by readers on other threads.
    */
   volatile boolean recycled = false;

   BitmapHolder(int width, int height, Bitmap.Config config) {
      this.bitmap = Bitmap.createBitmap(width, height, config);
      if (this.bitmap != null) {
         this.canvas = new Canvas(this.bitmap);
      }

      this.recycled = false;
   }

   Bitmap getBitmap() {
      return this.bitmap;
   }

   Canvas getCanvas() {
      return this.canvas;
   }

   void recycle() {
      if (this.bitmap != null && !this.bitmap.isRecycled()) {
         this.bitmap.recycle();
      }

      this.recycled = true;
   }
}
