/*
 * Turns the animator's finish callback into message 100 for the surface's handler, with arg1 set
 * to 1 when showing and 0 otherwise.
 */
package unnamed;

import android.os.Message;

class InvalidateListener implements GlowListener {
   final HandWriteSurface surface;

   InvalidateListener(HandWriteSurface surface) {
      this.surface = surface;
   }

   @Override
   public void onFinished(boolean showing) {
      if (surface.invalidateHandler != null) {
         Message message = surface.invalidateHandler.obtainMessage(100);
         byte flag;
         if (showing) {
            flag = 1;
         } else {
            flag = 0;
         }

         message.arg1 = flag;
         // Removing pending 100s first leaves only the latest result queued.
         surface.invalidateHandler.removeMessages(100);
         surface.invalidateHandler.sendMessage(message);
      }

   }
}
