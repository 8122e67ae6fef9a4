/*
 * Message handler for the keyboard view, where each message code does one job through the view's
 * static accessors. Code 3 repeats the held key whose first code is -5 every 50 ms, 4 handles a
 * queued touch event, and 5 re-applies a popup offset every 250 ms while the preview is in mode 1.
 * Code 7 hides the preview, and 8 starts down or up feedback animations for one key. Codes 3 and 5
 * re-post themselves, so they keep running until their messages are removed or their checks stop
 * them.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.sohu.inputmethod.sogou.SogouKeyboardView;
import com.sohu.inputmethod.sogou.animation.KeyAnimationStyle;

import java.util.List;

public class KeyboardHandler extends Handler {

    final SogouKeyboardView view;

    public KeyboardHandler(SogouKeyboardView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // Auto-repeat while the key with code -5 is held
                int keyIndex = msg.arg1;
                // A bad index, or a key whose first code is not -5, commits nothing; while the
                // keyboard is active a new code-3 message is still queued 50 ms later, and its
                // arg1 is 0 because Message.obtain starts with cleared fields.
                if (keyIndex < 0 || keyIndex >= SogouKeyboardView.getKeys(this.view).length || SogouKeyboardView.getKeys(this.view)[keyIndex].getCodeAt(0) != -5) {
                    if (SogouKeyboardView.isKeyboardActive(this.view)) {
                        sendMessageDelayed(Message.obtain(this, 3), 50);
                        return;
                    }
                    return;
                }
                SogouKeyboardView.setCurrentIndex(this.view, msg.arg1);
                KeyInfo key = SogouKeyboardView.getKeys(this.view)[SogouKeyboardView.getCurrentIndex(this.view)];
                SogouKeyboardView.commitKeyAt(this.view, SogouKeyboardView.getSelectedIndex(this.view), (int) key.x, (int) key.y, SogouKeyboardView.getLongPressTime(this.view), 0, 0, false);
                // The next repeat is queued with the same key index in arg1, so a held key repeats
                // about 20 times a second (1000 / 50) until code 3 is removed.
                sendMessageDelayed(Message.obtain(this, 3, msg.arg1, 0), 50);
                // The sound plays only while the popup flag is false, and the flag is set true
                // right after, so later repeats stay silent until something resets it.
                if (!SogouKeyboardView.isPopupVisible(this.view)) {
                    KeyboardHelper.playSound(key.sound);
                }
                SogouKeyboardView.setPopupVisible(this.view, true);
                return;
            case 4:
                // msg.obj must hold a MotionEvent, otherwise the cast throws.
                SogouKeyboardView.handleTouch(this.view, (MotionEvent) msg.obj);
                return;
            case 5:
                // The loop continues only while the popup window exists and is showing and its
                // preview is in mode 1; once any of these fails, nothing is re-posted and the loop
                // ends.
                if (SogouKeyboardView.getPopupWindow(this.view) != null && SogouKeyboardView.getPopupWindow(this.view).isShowing() && SogouKeyboardView.getPopupWindow(this.view).getPreviewView().getMode() == 1) {
                    SogouKeyboardView.getPopupWindow(this.view).setOffset((float) msg.arg1, 2);
                    // A new message copies arg1 because the message being handled is recycled by
                    // the looper after handleMessage returns.
                    Message newMessage = Message.obtain(this, 5);
                    newMessage.arg1 = msg.arg1;
                    sendMessageDelayed(newMessage, 250);
                    return;
                }
                return;
            case 7:
                // Dropping other pending code-7 messages lets this one hide cover them all.
                removeMessages(7);
                this.view.hidePreview();
                return;
            case 8:
                // arg1 is the key index and arg2 the feedback action: 0 for down, 1 for up, and
                // any other value is ignored.
                int keynumber = msg.arg1;
                int touchFeedbackAction = msg.arg2;
                if (keynumber < 0 || keynumber >= SogouKeyboardView.getKeys(this.view).length) {
                    return;
                }
                KeyInfo keyInfo = SogouKeyboardView.getKeys(this.view)[keynumber];
                if (keyInfo == null) {
                    return;
                }
                KeyAnimationStyle style = keyInfo.animationStyle;
                // bgAnim states are applied with a final argument of 0 and fgAnim states with 1;
                // either list is null when the key has no animation style.
                List<BgState> deltaList = null;
                List<BgState> bgList;
                if (style != null) {
                    bgList = keyInfo.animationStyle.bgAnim;
                } else {
                    bgList = null;
                }
                if (keyInfo.animationStyle != null) {
                    deltaList = keyInfo.animationStyle.fgAnim;
                }
                switch (touchFeedbackAction) {
                    case 0:
                        // Each non-null down animation of every state is applied, the bgAnim ones
                        // first and then the fgAnim ones; null states and null animations are
                        // skipped.
                        if (bgList != null && bgList.size() > 0) {
                            for (BgState bgKeyState : bgList) {
                                if (bgKeyState != null) {
                                    BgAnimation anim = bgKeyState.getDownAnimation();
                                    if (anim != null) {
                                        SogouKeyboardView.applyKeyAnimation(this.view, anim, keynumber, 0);
                                    }
                                }
                            }
                        }
                        if (deltaList != null && deltaList.size() > 0) {
                            for (BgState bgKeyState2 : deltaList) {
                                if (bgKeyState2 != null) {
                                    BgAnimation anim2 = bgKeyState2.getDownAnimation();
                                    if (anim2 != null) {
                                        SogouKeyboardView.applyKeyAnimation(this.view, anim2, keynumber, 1);
                                    }
                                }
                            }
                        }
                        // The view's down animator runs after the per-state animations, even when
                        // the key has no states at all.
                        this.view.handleDownAnimator(keyInfo);
                        return;
                    case 1:
                        // Mirrors the down case, using each state's up animation and then
                        // handleUpAnimator.
                        if (bgList != null && bgList.size() > 0) {
                            for (BgState bgKeyState3 : bgList) {
                                if (bgKeyState3 != null) {
                                    BgAnimation anim3 = bgKeyState3.getUpAnimation();
                                    if (anim3 != null) {
                                        SogouKeyboardView.applyKeyAnimation(this.view, anim3, keynumber, 0);
                                    }
                                }
                            }
                        }
                        if (deltaList != null && deltaList.size() > 0) {
                            for (BgState bgKeyState4 : deltaList) {
                                if (bgKeyState4 != null) {
                                    BgAnimation anim4 = bgKeyState4.getUpAnimation();
                                    if (anim4 != null) {
                                        SogouKeyboardView.applyKeyAnimation(this.view, anim4, keynumber, 1);
                                    }
                                }
                            }
                        }
                        this.view.handleUpAnimator(keyInfo);
                        return;
                    default:
                        return;
                }
            default:
        }
    }
}
