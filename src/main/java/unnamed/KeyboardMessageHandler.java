/*
 * Runs keyboard view jobs on a handler that holds its view weakly. Message 100 scrolls the
 * keyboard list back to its first item. Message 101 shows a CtaDialogPopup, which is created on
 * first use and reused afterwards.
 */
package unnamed;

import android.os.Message;

import com.sohu.inputmethod.sogou.ime.IMEKeyboardRecyclerView;

public class KeyboardMessageHandler extends WeakHandler<IMEKeyboardRecyclerView> {

    public KeyboardMessageHandler(IMEKeyboardRecyclerView imeKeyboardRecyclerView) {
        super(imeKeyboardRecyclerView);
    }

    @Override
    protected void handleMessageWithTarget(Message message, IMEKeyboardRecyclerView outter) {
        if (message.what == 100) {
            outter.scrollToPosition(0);
            return;
        } else if (message.what == 101) {
            // The popup is built only once, at the default keyboard size. Later 101 messages reuse
            // it and skip show() while it is visible, so it never stacks.
            if (tipHelper == null) {
                tipHelper = new CtaDialogPopup(ImeServiceHolder.getContext(), Dimens.defaultWidth, Dimens.defaultHeight, 0);
            }
            if (!tipHelper.isShowing()) {
                tipHelper.show();
            }
        }
    }

    private CtaDialogPopup tipHelper;
}
