/*
 * Handles message 10003 by sending one delete key event through the input mode transaction. It
 * then resends the same message while the editor still has text or candidates remain, so deletion
 * repeats until everything is gone. Once empty, it redraws the layout's delete area, lets the
 * layout handle the empty text in mode 5 and closes the expanded candidate view if it is showing.
 * The layout is held weakly, so queued messages do not keep it alive.
 */
package unnamed;

import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;

import com.evrovan.view.ExtractEditLayout;

import java.lang.ref.WeakReference;

public class EditLayoutHandler extends Handler {

    final private WeakReference<ExtractEditLayout> layoutRef;

    /**
     * The listener argument is not used.
     */
    public EditLayoutHandler(ExtractEditLayout layout, EditLayoutTouchListener EditLayoutTouchListener) {
        this(layout);
    }

    private EditLayoutHandler(ExtractEditLayout layout) {
        layoutRef = new WeakReference<>(layout);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10003) {
            InputModeHelper.getTransaction().onKeyEvent(Keyboard.KEYCODE_DELETE, null, false, 0, 0);
            InputConnection ic = InputConnectionHolder.getInputConnection();
            // With no input connection the extracted text is null, so the loop goes on only while
            // candidates exist.
            ExtractedText requestedText = ic == null ? null : ic.getExtractedText(ExtractEditLayout.EXTRACT_REQUEST, 0);

            if ((requestedText != null && !TextUtils.isEmpty(requestedText.text))
                    || CandidateManager.hasCandidates()) {
                // Sent with no delay, so the next delete runs as soon as the looper reaches it.
                sendEmptyMessage(10003);
            } else {
                ExtractEditLayout layout = layoutRef.get();
                if (layout != null) {
                    layout.invalidate(ExtractEditLayout.getDeleteTouchBounds(layout));
                    if (InputModeHelper.isMode5(InputModeHelper.getInputMode())) {
                        ExtractEditLayout.handleEmptyText(layout, requestedText);
                    }
                }

                // 当前按键事件修改后，需要判断是否关闭展开键盘
                if (ImeViewManager.getInstance().isShowingMoreCands()) {
                    ImeViewManager.getInstance().handleCandsToggle();
                }
            }
        }
    }

}
