/*
 * Dispatches handwriting messages to the HandWriteView held by WeakHandler: 10001 flushes the
 * current stroke, and 10002 shows the candidate list in obj together with arg1.
 */
package unnamed;

import android.os.Message;

import com.evrovan.hwview.HandWriteView;

import java.util.List;

public class HandWriteHandler extends WeakHandler<HandWriteView> {
   private HandWriteHandler(HandWriteView view) {
      super(view);
   }

   public HandWriteHandler(HandWriteView view, HandWriteToken token) {
      this(view);
   }

   @Override
   protected void handleMessageWithTarget(Message message, HandWriteView view) {
      switch (message.what) {
         case 10001:
            // Clears any other queued 10001, so a burst of requests produces one flush.
            this.removeMessages(10001);
            HandWriteView.flushStroke(view);
            break;
         case 10002:
            this.removeMessages(10002);
            HandWriteView.showCandidatesOn(view, (List) message.obj, message.arg1);
            break;
         default:
            break;
      }

   }
}
