/*
 * Passes touch points through a StrokeSampler. For each sample reported via onSample, TrailPainter
 * draws dots into the controller's buffer at the controller's current stroke width, and then the
 * controller's dirty rect is widened.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;

class TrailRenderer implements StrokeListener {
   final HandWriteTouchController controller;
   private float currentWidth;
   private RectF dirtyRect;
   private StrokeSampler strokeSampler;
   private TrailPainter painter;

   public TrailRenderer(HandWriteTouchController controller, Context context) {
      this.controller = controller;
      this.strokeSampler = new StrokeSampler(4, this);
      this.painter = new TrailPainter(context);
   }

   @Override
   public void onSample(TouchPoint point) {
      this.currentWidth = this.controller.strokeWidth;
      this.dirtyRect = this.painter.drawStroke(this.controller.canvasBuffer, point.x, point.y, this.currentWidth);
      // This must run before the next sample, because TrailPainter reuses and empties the same
      // rect.
      this.controller.expandDirtyRect(this.dirtyRect);
   }

   public void reset() {
      this.strokeSampler.reset();
      this.painter.reset();
   }

   public void addPoint(TouchPoint point) {
      this.strokeSampler.sample(point);
   }
}
