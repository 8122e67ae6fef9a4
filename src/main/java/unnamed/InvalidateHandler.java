/*
 * Handles message 100 on the Looper thread that created it. It drops duplicate pending 100s; then,
 * if the surface has a view and the touch is released, it stores arg1 as showTrail and redraws the
 * view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class InvalidateHandler extends Handler {
   final HandWriteSurface surface;

   InvalidateHandler(HandWriteSurface surface) {
      this.surface = surface;
   }

   @Override
   public void handleMessage(Message message) {
      switch (message.what) {
         case 100:
            this.removeMessages(100);
            if (surface.view != null && HandWriteSurface.touchReleased) {
               if (message.arg1 == 1) {
                  HandWriteSurface.showTrail = true;
               } else {
                  HandWriteSurface.showTrail = false;
               }

               surface.view.invalidate();
            }
         default:
      }

   }
}
