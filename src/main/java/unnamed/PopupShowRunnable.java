/*
 * Shows delegate.a_11 anchored to delegate.a_16 with gravity 55 at offset 0,0, then calls
 * delegate.g(). When a_12() returns true, a_16 starts transparent and fades to full opacity
 * through an animator stored in a_28, which gets a ViewVisibilityListener wrapping this runnable.
 * Otherwise a_16 becomes opaque and visible at once.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;

public class PopupShowRunnable implements Runnable {
    final AppCompatDelegateImpl delegate;

    public PopupShowRunnable(AppCompatDelegateImpl view) {
        delegate = view;
    }

    public void run() {
        // 55 = Gravity.TOP | Gravity.FILL_HORIZONTAL
        delegate.a_11.showAtLocation(delegate.a_16, 55, 0, 0);
        delegate.g();
        if (delegate.a_12()) {
            // 0.0f -> 1.0f
            delegate.a_16.setAlpha(0f);
            delegate.a_28 = ViewAnimationCompat.animate(delegate.a_16).alpha(1f);
            delegate.a_28.setListener(new ViewVisibilityListener(this));
        } else {
            delegate.a_16.setAlpha(1f);
            delegate.a_16.setVisibility(View.VISIBLE);
        }
    }
}
