/*
 * A content frame layout that hands key events to an AppCompatDelegateImpl first, handles
 * touch-downs outside its bounds, and loads backgrounds through ThemeResources.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.widget.ContentFrameLayout;

public class SubDecorFrameLayout extends ContentFrameLayout {
    final AppCompatDelegateImpl appCompatDelegate;

    public SubDecorFrameLayout(AppCompatDelegateImpl appCompatDelegateImpl, Context context) {
        super(context);
        appCompatDelegate = appCompatDelegateImpl;
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The delegate's a runs first; the default dispatch runs only when it returns false.
        if (appCompatDelegate.a(keyEvent) || super.dispatchKeyEvent(keyEvent)) {
            return true;
        }
        return false;
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN. Such a touch outside the slack area calls the delegate's e with
        // 0 and is consumed.
        if (motionEvent.getAction() == 0 && isOutOfBounds((int) motionEvent.getX(), (int) motionEvent.getY())) {
            appCompatDelegate.e(0);
            return true;
        } else {
            return super.onInterceptTouchEvent(motionEvent);
        }
    }


    public void setBackgroundResource(int i) {
        setBackgroundDrawable(ThemeResources.getDrawable(getContext(), i));
    }

    private boolean isOutOfBounds(int i, int i2) {
        // Allows 5 pixels of slack: x = -5 or width + 5 counts as inside, while x = -6 is outside.
        return i < -5 || i2 < -5 || i > getWidth() + 5 || i2 > getHeight() + 5;
    }
}
