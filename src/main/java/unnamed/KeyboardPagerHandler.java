/*
 * Runs the pager's delayed actions on a WeakHandler bound to the pager. Message 100 moves to page
 * 1. Message 101 shows a tip popup that is built once and reused.
 */
package unnamed;

import android.os.Message;

import com.sohu.inputmethod.sogou.IMEKeyboardViewPager;

public class KeyboardPagerHandler extends WeakHandler<IMEKeyboardViewPager> {
    private CtaDialogPopup tipPopup;

    public KeyboardPagerHandler(IMEKeyboardViewPager holder, KeyboardPageChangeListener changeListener) {
        this(holder);
    }

    private KeyboardPagerHandler(IMEKeyboardViewPager holder) {
        super(holder);
    }


    @Override
    protected void handleMessageWithTarget(Message msg, IMEKeyboardViewPager target) {
        if (msg.what == 100) {
            target.setCurrentItem(1);
        } else if (msg.what == 101) {
            // The popup is created on the first 101 and kept. The isShowing check stops a second
            // show while it is still open.
            if (null == tipPopup) {
                tipPopup = new CtaDialogPopup(ImeServiceHolder.getContext(), Dimens.width, Dimens.height, 0);
            }
            if (!tipPopup.isShowing()) {
                tipPopup.show();
            }
        }
    }
}
