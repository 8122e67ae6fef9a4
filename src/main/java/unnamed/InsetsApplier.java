/*
 * Insets callback that sets the rectangle's top to the value
 * AppCompatDelegateImpl.updateStatusGuard returns for that rectangle.
 */
package unnamed;

import android.graphics.Rect;

import androidx.appcompat.app.AppCompatDelegateImpl;

public class InsetsApplier implements InsetsListener {
    final AppCompatDelegateImpl delegate;

    public InsetsApplier(AppCompatDelegateImpl impl) {
        delegate = impl;
    }

    @Override
    public void applyInsets(Rect rect) {
        rect.top = delegate.updateStatusGuard(null, rect);
    }
}
