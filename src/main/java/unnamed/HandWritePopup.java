/*
 * Popup window that shows a HandWriteView on the hw_bg background, sized from Dimens and placed at
 * the top-left of the anchor's window. show() sizes both the window and the view before showing.
 * dismiss() closes the window, then resets, releases and drops the view. show() must not be called
 * after dismiss(), because the view is then null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.evrovan.hwview.HandWriteView;
import com.evrovan.ime.xiaodianlao.R;

public class HandWritePopup extends PopupWindow {
   private View anchor;
   private Rect bounds;
   private Context context;
   private HandWriteView handWriteView;
   private final int drawMode;
   private final int eraseMode;
   private int lastSize;
   private int orientation;
   private int showState;

   public HandWritePopup(Context context, View anchor) {
      super(context);
      this.drawMode = 1;
      this.eraseMode = 2;
      this.bounds = new Rect(0, 0, 0, 0);
      // Both fields hold Integer.MIN_VALUE until setSizeState stores real values.
      this.orientation = Integer.MIN_VALUE;
      this.lastSize = Integer.MIN_VALUE;
      this.showState = 0;
      this.context = context;
      this.anchor = anchor;
      this.setBackgroundDrawable(null);
      // With clipping disabled, the popup may extend past the screen edges.
      this.setClippingEnabled(false);
      this.handWriteView = new HandWriteView(this.context);
      this.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.hw_bg));
      this.setContentView(this.handWriteView);
   }

   public void setSizeState(int size) {
      this.lastSize = size;
      this.orientation = this.context.getResources().getConfiguration().orientation;
   }

   public void setGestureListener(CandidateController controller) {
      this.handWriteView.setGestureActionListener(controller);
   }

   public void show() {
      int width = Dimens.width;
      int height = Dimens.height;
      this.setHeight(height);
      this.setWidth(width);
      this.handWriteView.setWidthAndWidth(width, height);
      this.handWriteView.setVisibility(View.VISIBLE);
      this.handWriteView.invalidate();

      try {
         this.showState = 0;
         this.showAtLocation(this.anchor, Gravity.TOP | Gravity.LEFT, 0, 0);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void dismiss() {
      super.dismiss();
      // This runs before the view is dropped, because clearHandWrite does nothing once
      // handWriteView is null.
      this.clearHandWrite();
      if (this.handWriteView != null) {
         this.handWriteView.refreshRenderer();
         this.handWriteView.release();
         this.handWriteView = null;
      }
   }

   public void clearHandWrite() {
      if (this.handWriteView != null) {
         this.handWriteView.reset();
      }
   }
}
