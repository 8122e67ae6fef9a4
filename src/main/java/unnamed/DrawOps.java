/*
 * Lets callers draw a circle, or a bitmap region scaled into a destination rectangle, through any
 * implementation rather than a fixed canvas.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public interface DrawOps {
	void drawCircle(float x, float y, float radius, Paint paint);
	void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint);
}
