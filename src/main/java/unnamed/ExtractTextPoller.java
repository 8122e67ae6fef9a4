/*
 * Deletes text step by step: each message 100 sends one backspace through the input transaction.
 * It then re-posts itself 100 ms later for as long as the editor's extracted text is non-empty, so
 * the loop ends once the field is empty or no connection exists. After each step it may toggle the
 * candidate view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.sogou.MoreCandsContainer;
import com.sohu.inputmethod.sogou.VirtualViewGroup;

public class ExtractTextPoller extends Handler {
    final VirtualViewGroup view;

    public ExtractTextPoller(VirtualViewGroup view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 100 is handled; any other what value is ignored.
        if(msg.what == 100) {
            InputModeHelper.getTransaction().onKeyEvent(-5, null, false, 0, 0);

            InputConnection ic = InputConnectionHolder.getInputConnection();
            ExtractedTextRequest extractedRequest = ExtractEditLayout.EXTRACT_REQUEST;
            // A null connection yields null text, which stops the repeat below.
            ExtractedText text = ic == null ? null : ic.getExtractedText(extractedRequest, 0);
            if (text != null && !TextUtils.isEmpty(text.text)) {
                // Re-posting from inside the handler makes the delete loop. With 20 characters
                // left, it takes about 20 more rounds, roughly 2 s, before the text is empty.
                sendEmptyMessageDelayed(100, 100);
            }

            // && binds tighter than ||. The toggle therefore needs the view to be a
            // MoreCandsContainer and either a non-empty listener or an empty CandidateManager.
            if(view instanceof MoreCandsContainer && (view.listener != null && view.listener.isNotEmpty() || CandidateManager.isEmpty())){
                ImeViewManager.getInstance().handleCandsToggle();
            }
        }
    }
}
