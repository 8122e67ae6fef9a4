/*
 * Listens to the popup animation owned by PopupShowRunnable. Callback a makes the delegate's
 * content view visible. Callback b restores full opacity, detaches itself from the animator and
 * clears the delegate's animator reference.
 */
package unnamed;

import android.view.View;

class ViewVisibilityListener extends ViewPropertyAnimatorListenerAdapter {
  final PopupShowRunnable owner;

  ViewVisibilityListener(PopupShowRunnable owner) {
    this.owner = owner;
  }

  @Override public void a(View view) {
		owner.delegate.contentView.setVisibility(View.VISIBLE);
  }

  @Override public void b(View view) {
		owner.delegate.contentView.setAlpha(1.f);
		owner.delegate.animator.setListener(null);
		owner.delegate.animator = null;
  }
}
