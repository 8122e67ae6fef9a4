/*
 * Receives the engine's translate callbacks and builds the displayed text from the controller's
 * fullResult and partialResult StringBuilders. Partial callbacks append to partialResult and post
 * what 5 with the full and partial text joined. Final callbacks post what 4; in online mode 2 they
 * merge, then empty, both buffers. Callbacks are ordered by token against
 * controller.lastStartTime, so a token older than the last one seen adds nothing to the buffers.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.speech.listener.TranslateListener;

import java.util.ArrayList;

/**
 * 翻译结果监听器。
 *
 * <p>持有控制器引用以访问其字段。
 */
class TranslateResultListener implements TranslateListener {

    final BaseVoicePresenter controller;

    TranslateResultListener(BaseVoicePresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onTranslatePartialResult(int i, String str, String str2,
                                         long token, int i2, int i3) {
        // Partials are skipped only when a config exists and disables them; with a null config
        // they continue.
        if (controller.config != null && !controller.config.isNeedPartResult) {
            return;
        }
        // Equal tokens are accepted, so several partials with the same token all append. The lock
        // is this listener instance.
        if (token >= controller.lastStartTime) {
            synchronized (this) {
                controller.partialResult.append(str);
                controller.lastStartTime = token;
            }
        }
        // The token check and append run before this return, so empty text can still move
        // lastStartTime forward.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Partials accumulate. If fullResult holds "ab" and partials "c" and "d" arrive, the
        // second message shows "abcd".
        String str3 = controller.fullResult.toString()
                + controller.partialResult.toString();
        int isFirstResult = controller.isPcmEnabled ? 1 : 0;
        if (controller.isPcmEnabled) {
            controller.isPcmEnabled = false;
        }
        Message message = controller.uiHandler.obtainMessage(5);
        Bundle data = new Bundle();
        data.putString("MESSAGE", str3);
        data.putInt("IS_FIRST_RESULT", isFirstResult);
        message.setData(data);
        controller.uiHandler.sendMessage(message);
        // The hook receives only this callback's own piece of text, not the joined string.
        controller.onShortResult(str, str2, token, i2, i3);
    }

    @Override
    public void onTranslateResult(int i, String textSrc, String textTranslation,
                                  long token, int i2, int i3, boolean isLast) {
        String text;
        // The first-result flag is consumed before the null-config check, so even a dropped result
        // clears it.
        int res = controller.isPcmEnabled ? 1 : 0;
        if (controller.isPcmEnabled) {
            controller.isPcmEnabled = false;
        }
        VoiceEngineManager.getInstance().recordMethodWithArg(i, "onTranslateResult",
                "isLast = " + isLast);
        if (controller.config == null) {
            return;
        }
        Message message = controller.uiHandler.obtainMessage(4);
        Bundle data = new Bundle();
        data.putLong("RECEIVE_TIME_NANOS", System.nanoTime());
        data.putInt("SESSION_ID", i);
        // In mode 2, a non-stale source text is appended to fullResult and partialResult is
        // cleared. The message text is then the joined buffers. Both buffers are emptied so that
        // no text carries over into a later result.
        if (controller.config.mOnlineAsrMode == 2) {
            synchronized (this) {
                if (token >= controller.lastStartTime) {
                    controller.lastStartTime = token;
                    controller.fullResult.append(textSrc);
                    controller.partialResult.delete(0, controller.partialResult.length());
                }
            }
            text = controller.fullResult.toString()
                    + controller.partialResult.toString();
            controller.partialResult.delete(0, controller.partialResult.length());
            controller.fullResult.delete(0, controller.fullResult.length());
        } else {
            // Other modes send the source text as is and leave both buffers untouched.
            text = textSrc;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(text);
        data.putString("MESSAGE", text);
        data.putStringArrayList("KEY_CANDIDATE_LIST", arrayList);
        data.putBoolean("SESSIONEND", isLast);
        data.putInt("IS_FIRST_RESULT", res);
        message.setData(data);
        controller.uiHandler.sendMessage(message);
        controller.isTimeout = true;
        // Mode 1 always stops after a final result; mode 2 stops only when a stop is pending. The
        // what 7 message carries the session id in arg1 and -1 in arg2.
        if ((controller.config.mOnlineAsrMode == 2
                && controller.isPartResultPending)
                || controller.config.mOnlineAsrMode == 1) {
            controller.sendStop(true, false);
            Message message2 = controller.uiHandler.obtainMessage(7, i, -1);
            controller.uiHandler.sendMessage(message2);
        }
        controller.onShortResultFull(textSrc, textTranslation, token, i2, i3, isLast);
    }

    @Override
    public void onTranslateError(int sessionId, int errorCode, String devMessage,
                                 String message) {
        VoiceEngineManager.getInstance().recordMethodWithArg(sessionId, "onTranslateError",
                "ERROCODE: " + errorCode + "DEV MESSAGE: " + devMessage
                        + " MESSAGE: " + message);
        // The UI error message is sent before the engine-error hook runs.
        controller.sendError(errorCode, message);
        controller.onEngineError(errorCode, devMessage, message);
    }
}
