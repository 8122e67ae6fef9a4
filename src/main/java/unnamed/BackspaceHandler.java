/*
 * Keeps deleting text in the focused editor through the panel's input method service. Message 101
 * sends one delete key and queues itself again after 50 ms while the extracted editor text is
 * non-empty, so a held delete keeps erasing. Message 102 sends a single delete. The panel owns
 * this handler as deleteHandler, and release() drops its queued messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;

import com.evrovan.view.ExtractEditLayout;

/**
 * 后退处理器
 *
 */
class BackspaceHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The repeat ends by itself once the connection is gone or the text is empty, because
            // no new 101 is queued in either case.
            case 101: {
                InputConnection ic = InputConnectionHolder.getInputConnection();
                ExtractedText et = ic == null ? null : ic.getExtractedText(
                        ExtractEditLayout.EXTRACT_REQUEST, 0);
                if (et != null && !TextUtils.isEmpty(et.text)) {
                    if (panel.inputService != null) {
                        panel.inputService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                    }
                    this.sendEmptyMessageDelayed(101, 50);
                }
            }
            break;
            case 102: {
                if (panel.inputService != null) {
                    panel.inputService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                }
            }
            break;
        }
    }

    /**
     * Supplies inputService; when the panel has no service, the key events are skipped but the 101
     * loop still reschedules while text remains.
     */
    final ExpressionGridPanel panel;

    BackspaceHandler(ExpressionGridPanel panel) {
        super();
        this.panel = panel;
    }
}
