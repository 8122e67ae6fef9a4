/*
 * Animation callbacks for the delegate's a_16 view. At start the view is shown and announced; at
 * end its alpha is restored and the a_28 animation reference is dropped.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;

public class PanelAnimationListener extends ViewAnimationAdapter {
    final AppCompatDelegateImpl delegate;

    public PanelAnimationListener(AppCompatDelegateImpl outerDelegate) {
        this.delegate = outerDelegate;
    }

    @Override
    public void onAnimationStart(View view) {
        this.delegate.a_16.setVisibility(View.VISIBLE);
        this.delegate.a_16.sendAccessibilityEvent(32);
        if (this.delegate.a_16.getParent() instanceof View) {
            ViewUtils.refresh((View) this.delegate.a_16.getParent());
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        this.delegate.a_16.setAlpha(1.0F);
        // The listener is cleared before the field is nulled, because the call needs the object.
        this.delegate.a_28.setListener(null);
        this.delegate.a_28 = null;
    }
}
