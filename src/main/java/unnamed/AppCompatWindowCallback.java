/*
 * Lets an AppCompatDelegateImpl act on key, menu panel and action mode callbacks before or after
 * the superclass handling. Key events reach the delegate first, while keyboard shortcuts try the
 * superclass first. Menu panel open and close notices go to the superclass, then to the delegate.
 * Options-panel menus (feature id 0) are accepted only when they are MenuBuilder instances. Native
 * action mode requests become support action modes when the delegate has that handling enabled.
 */
package unnamed;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.util.List;

public class AppCompatWindowCallback extends WindowCallbackWrapper {
    /**
     * Receives the forwarded key, menu panel and action mode events, and supplies the context used
     * to wrap action mode callbacks.
     */
    final AppCompatDelegateImpl delegate;

    public AppCompatWindowCallback(AppCompatDelegateImpl delegate, Window.Callback callback) {
        super(callback);
        this.delegate = delegate;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The delegate sees the event first; the superclass gets it only when the delegate returns
        // false.
        return this.delegate.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Order is the reverse of dispatchKeyEvent: the superclass handles shortcuts first, and
        // the delegate's onKeyShortcut is the fallback.
        return super.dispatchKeyShortcutEvent(event) || this.delegate.onKeyShortcut(event.getKeyCode(), event);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Feature id 0 is the options panel; a plain framework Menu there is refused, so only
        // MenuBuilder menus get populated.
        return featureId == 0 && !(menu instanceof MenuBuilder) ? false : super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        MenuBuilder builder = menu instanceof MenuBuilder ? (MenuBuilder)menu : null;
        if (featureId == 0 && builder == null) {
            return false;
        } else {
            if (builder != null) {
                // The visible-items override is on only while the superclass prepares the panel,
                // and is switched off again before the result is returned.
                builder.setOverrideVisibleItems(true);
            }

            boolean prepared = super.onPreparePanel(featureId, view, menu);
            if (builder != null) {
                builder.setOverrideVisibleItems(false);
            }

            return prepared;
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        this.delegate.onMenuOpened(featureId);
        // Reports the menu as opened whatever the superclass returned, after telling the delegate
        // which feature opened.
        return true;
    }

    @Override
    public void onPanelClosed(int featureId, android.view.Menu menu) {
        super.onPanelClosed(featureId, menu);
        this.delegate.onPanelClosed(featureId);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // On API 23 and above the framework calls the two-argument overload instead, so this one
        // returns null; below that the delegate's setting picks a support action mode or the
        // superclass.
        return Build.VERSION.SDK_INT >= 23 ? null : (this.delegate.isHandleNativeActionModesEnabled() ? this.startSupportActionMode(callback) : super.onWindowStartingActionMode(callback));
    }

    final ActionMode startSupportActionMode(ActionMode.Callback callback) {
        // Wrapping the framework callback lets the support action mode report through the caller's
        // ActionMode.Callback; if no support mode starts, null is returned.
        ActionModeCallbackWrapper callbackWrapper = new ActionModeCallbackWrapper(this.delegate.mContext, callback);
        SupportActionMode supportActionMode = this.delegate.startSupportActionMode(callbackWrapper);
        return supportActionMode != null ? callbackWrapper.getActionModeWrapper(supportActionMode) : null;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // Only type 0, the primary action mode type, is converted; floating and other types go to
        // the superclass.
        return this.delegate.isHandleNativeActionModesEnabled() && type == 0 ? this.startSupportActionMode(callback) : super.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        // The options panel state is fetched with creation allowed, and its menu replaces the
        // passed menu for shortcut listing when it exists.
        AppCompatDelegateImpl.PanelFeatureState panel = this.delegate.getPanelState(0, true);
        if (panel != null && panel.menu != null) {
            super.onProvideKeyboardShortcuts(data, panel.menu, deviceId);
        } else {
            super.onProvideKeyboardShortcuts(data, menu, deviceId);
        }

    }

    /**
     * Left empty, so content changes are not passed on to the superclass.
     */
    @Override
    public void onContentChanged() {
    }
}
