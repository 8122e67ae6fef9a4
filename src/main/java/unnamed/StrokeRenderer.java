/*
 * Feeds touch points through a StrokeSampler, which reports each sample through onSample;
 * GlowAnimator then animates it into the surface's buffer. The animator reports completion to the
 * surface's invalidateListener. reset() clears both the sampler and the animator between strokes.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;

class StrokeRenderer implements StrokeListener {
   final HandWriteSurface surface;
   private float currentWidth;
   private RectF dirtyRect;
   private GlowAnimator painter;
   private StrokeSampler strokeSampler;

   public StrokeRenderer(HandWriteSurface surface, Context context) {
      this.surface = surface;
      this.strokeSampler = new StrokeSampler(4, this);
      this.painter = new GlowAnimator(context);
      painter.setListener(surface.invalidateListener);
   }

   public void addPoint(TouchPoint point) {
      this.strokeSampler.sample(point);
   }

   public void clear() {
      this.painter.releaseBitmap();
   }

   public void flush() {
      this.painter.stop();
   }

   @Override
   public void onSample(TouchPoint point) {
      // The width comes from the point's own size field, not from the surface's stroke width.
      this.currentWidth = point.size;
      this.dirtyRect = this.painter.animateTo(surface.canvasBuffer, point);
   }

   public void reset() {
      this.strokeSampler.reset();
      this.painter.reset();
   }

   public void setErasing(boolean showing) {
      this.painter.setShowing(showing);
   }
}
