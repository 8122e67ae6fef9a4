/*
 * Feeds speech recognition results into the current input connection. Partial results become
 * underlined, coloured composing text, and a non-empty final result commits its first candidate.
 * Both paths then push extracted text to the shared ExtractEditLayout and may post delayed
 * messages to the handler given at construction. The shared suppress-input flag is cleared at
 * construction and on each non-empty partial result. It is set when a final result with candidates
 * arrives.
 */
package unnamed;

import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.inputmethod.InputConnection;

import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.voiceinput.bean.VoiceResultInfo;

import java.util.List;

public class InputTextWriter implements VoiceResultCallback {
    private static final UnderlineSpan underlineSpan = new UnderlineSpan();
    private SpannableStringBuilder composingText = new SpannableStringBuilder();
    private ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceColors.primaryColor);
    private String lastText;
    private List<String> results;
    private Handler handler;

    public InputTextWriter(Handler handler) {
        this.handler = handler;
        InputConnectionHolder.setSuppressInput(false);
    }

    @Override
    public void onFinalResult(boolean hasResult, VoiceResultInfo resultInfo, boolean isFinal, int errorCode, long offset) {
        // Only a non-empty candidate list is handled; null info or an empty list leaves the flags
        // and the text unchanged.
        if (resultInfo != null && resultInfo.mResults.size() != 0) {
            InputConnectionHolder.setSuppressInput(true);
            results = resultInfo.mResults;
            InputConnection ic = InputConnectionHolder.getInputConnection();
            if (ic == null) {
                return;
            }
            lastText = results.get(0);
            ic.commitText(lastText, 1);
            // Removing pending 104 messages first keeps a single delayed message queued when final
            // results arrive in quick succession.
            handler.removeMessages(104);
            handler.sendEmptyMessageDelayed(104, 100);
            ExtractEditLayout.getInstance().pushExtractedText();
            return;
        }
    }

    @Override
    public void onPartialResult(String text, boolean isFinal, boolean needPunctuation, int offset) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        InputConnectionHolder.setSuppressInput(false);
        InputConnection ic = InputConnectionHolder.getInputConnection();
        if (ic == null) {
            return;
        }
        // Partial text is dropped while the IME's inputState is 2 or 3.
        if (ImeServiceHolder.getIme().inputState == 2 || ImeServiceHolder.getIme().inputState == 3) {
            return;
        }
        lastText = text;
        // Same remove-then-send pattern with message 103, 500 ms later, but only for partials
        // flagged final.
        if (isFinal) {
            handler.removeMessages(103);
            handler.sendEmptyMessageDelayed(103, 500);
        }
        int len = lastText.length();
        // One builder is reused: its whole content is replaced, so both spans cover exactly the
        // new text's length.
        composingText.replace(0, composingText.length(), lastText);
        composingText.setSpan(underlineSpan, 0, len, 289);
        composingText.setSpan(colorSpan, 0, len, 289);
        ic.beginBatchEdit();
        ic.setComposingText(composingText, 1);
        ic.endBatchEdit();
        ExtractEditLayout.getInstance().pushExtractedText();
    }
}
