/*
 * Watches touches on the menu list without consuming them. A press records the raw position; on
 * release, a vertical move of more than MENU_OFFSET while the list's scroll offset is 0 counts as
 * a swipe. Such a swipe scrolls the keyboard list to position 0 and, in mode 5 when no dialog is
 * showing, applies theme colors and shows the dialog window.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.view.ExtractEditLayout;
import com.evrovan.view.IMSMenuView;

public class MenuTouchListener implements RecyclerView.OnItemTouchListener {

    final IMSMenuView menuView;

    public MenuTouchListener(IMSMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    IMSMenuView.setLastX(menuView, (int) event.getRawX());
                    IMSMenuView.setLastY(menuView, (int) event.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    float eventX = event.getRawX();
                    float eventY = event.getRawY();
                    float deltaMenuX = Math.abs(eventX - IMSMenuView.getLastX(menuView));
                    float deltaMenuY = Math.abs(eventY - IMSMenuView.getLastY(menuView));
                    // The zero-offset check separates a swipe from a scroll of the list itself;
                    // the delta is truncated first, so 40.7 is compared as 40.
                    if ((int)deltaMenuY > IMSMenuView.MENU_OFFSET && IMSMenuView.getScrollOffset(menuView) == 0) {
                        if (InputModeHelper.isMode5(InputModeHelper.getInputMode())
                                && !ImeViewManager.getInstance().isDialogShowing()) {
                            ExtractEditLayout.applyThemeColors(InputModeHelper.getInputMode());
                            ImeViewManager.getInstance().showDialogWindow();
                        }
                        ImeViewManager.getInstance().getKeyboardRecyclerView().scrollToPosition(0);
                    }
                    break;
            }
        }
        // Returning false leaves the gesture to the RecyclerView.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
