/*
 * Receives the engine's long-speech callbacks and turns them into messages on the controller's
 * uiHandler. It sends what 4 for final results, 5 for partial results, 7 after a stop and 11 on
 * start. It also updates controller flags such as hasAsrStarted, isPcmEnabled and isTimeout, and
 * calls the controller's hook methods. isPcmEnabled acts as a one-shot flag: the first non-empty
 * result consumes it and marks itself as first.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.speech.entity.AsrEffectInfo;
import com.evrovan.speech.listener.LongAsrListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 长语音 ASR 结果监听器。
 *
 * <p>持有控制器引用以访问其字段。
 */
class LongAsrResultListener implements LongAsrListener {

    /**
     * Every callback reads and writes this controller's fields directly, so the listener and
     * controller share one set of session state.
     */
    final BaseVoicePresenter controller;

    LongAsrResultListener(BaseVoicePresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onLongAsrResult(int sessionId, String text, JSONArray extra,
                                long token, long sampleBegin, long sampleEnd, boolean isLast,
                                List<String> list) {
        VoiceEngineManager.getInstance().recordMethodWithArg(sessionId, "onLongAsrResult",
                "isLast = " + isLast);
        // hasAsrStarted follows isLast, so it is true only after the final chunk of a session.
        controller.hasAsrStarted = isLast;
        // Empty text posts no result message. If it is the last chunk and a stop is pending
        // outside translation, the stop still happens, with what 7 carrying the session id in arg1
        // and -1 in arg2.
        if (TextUtils.isEmpty(text)) {
            if (isLast && controller.isPartResultPending && !controller.config.isNeededTranslate) {
                controller.sendStop(true, true);
                Message message = controller.uiHandler.obtainMessage(7, sessionId, -1);
                controller.uiHandler.sendMessage(message);
            }
            return;
        }
        // A missing config is reported as error -10001, which AsrErrorMessages maps to the generic
        // "try again" text.
        if (controller.config == null) {
            controller.sendError(-10001, null);
        } else {
            // In translation mode, long results are dropped here, before the stop check and the
            // onLongResult hook.
            if (controller.config.isNeededTranslate) {
                return;
            }
            // Only the first result after isPcmEnabled is set gets IS_FIRST_RESULT 1. Clearing the
            // flag makes every later result send 0.
            int isFirstResult = controller.isPcmEnabled ? 1 : 0;
            if (controller.isPcmEnabled) {
                controller.isPcmEnabled = false;
            }
            boolean translatePart = controller.config.isNeededTranslate;
            if (translatePart) {
                controller.isTimeout = false;
            }
            // In cut-part mode a final result clears resultHelper, so the partial segmentation
            // tracked by updateAndGet starts over.
            if (controller.config.isCutPartResult && controller.resultHelper != null) {
                controller.resultHelper.reset();
            }
            // The candidate list holds only the recognized text, as a single entry.
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(text);
            Bundle data = new Bundle();
            data.putInt("SESSION_ID", sessionId);
            data.putInt("IS_FIRST_RESULT", isFirstResult);
            data.putInt("RESULT_SOURCE", 2);
            data.putString("MESSAGE", text);
            data.putStringArrayList("KEY_CANDIDATE_LIST", arrayList);
            data.putLong("TOKEN", token);
            data.putLong("SAMPLE_BEGIN", sampleBegin);
            data.putLong("SAMPLE_END", sampleEnd);
            data.putBoolean("TRANSLATE_PART", controller.config.isNeededTranslate);
            data.putBoolean("SESSIONEND", isLast);
            // System.nanoTime is monotonic and only meaningful when compared with other nanoTime
            // readings.
            data.putLong("RECEIVE_TIME_NANOS", System.nanoTime());
            // Hot words are added only when the list is non-empty, and they are stored as a new
            // ArrayList.
            if (list != null && list.size() > 0) {
                data.putStringArrayList("KEY_HOTWORDS",
                        new ArrayList<>(list));
            }
            Message message2 = controller.uiHandler.obtainMessage(4);
            message2.setData(data);
            controller.uiHandler.sendMessage(message2);
        }
        // A pending stop after a non-empty result calls sendStop with false as its second
        // argument, whereas the empty-text and silent paths pass true.
        if (controller.isPartResultPending && !controller.config.isNeededTranslate) {
            controller.sendStop(true, false);
            Message message3 = controller.uiHandler.obtainMessage(7, sessionId, -1);
            controller.uiHandler.sendMessage(message3);
        }
        // The hook gets the raw text and sample range. It always runs for non-empty text unless
        // translation mode returned early.
        controller.onLongResult(text, token, sampleBegin, sampleEnd, null, isLast);
    }

    @Override
    public void onLongAsrPartialResult(int sessionId, String text, long token,
                                       long sampleBegin, int partNo, List<String> list) {
        // Any partial result marks the session as not finished.
        controller.hasAsrStarted = false;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (controller.config == null) {
            controller.sendError(-10001, null);
        } else {
            if (controller.config.isNeededTranslate) {
                return;
            }
            int isFirstResult = controller.isPcmEnabled ? 1 : 0;
            if (controller.isPcmEnabled) {
                controller.isPcmEnabled = false;
            }
            boolean translatePart = controller.config.isNeededTranslate;
            if (translatePart) {
                controller.isTimeout = false;
            }
            // With partial results disabled, nothing is posted and onPartResult is not called, but
            // the first-result flag has already been consumed.
            if (!controller.config.isNeedPartResult) {
                return;
            }
            if (controller.config.isCutPartResult && controller.resultHelper != null) {
                // updateAndGet splits the text into segments. Each segment goes through
                // sendPartialResult with a second argument of 0, 40, 80 and so on (segment index
                // times 40).
                ArrayList<String> search = controller.resultHelper.updateAndGet(text, true);
                if (search != null && search.size() > 0) {
                    boolean sendResultUsingHeight = false;
                    for (int iterator = 0; iterator < search.size(); iterator++) {
                        boolean partialResultOne = controller.sendPartialResult(
                                search.get(iterator),
                                iterator * 40,
                                sendResultUsingHeight ? false : isFirstResult != 0);
                        if (partialResultOne || sendResultUsingHeight) {
                            sendResultUsingHeight = true;
                        }
                    }
                }
            } else {
                // Without cut-part mode, the whole partial text goes out as one what 5 message
                // with its part number.
                Bundle data = new Bundle();
                data.putInt("RESULT_SOURCE", 2);
                data.putString("MESSAGE", text);
                data.putInt("IS_FIRST_RESULT", isFirstResult);
                data.putInt("RESULT_SOURCE", 2);
                data.putLong("TOKEN", token);
                data.putLong("SAMPLE_BEGIN", sampleBegin);
                data.putInt("PART_NO", partNo);
                data.putBoolean("TRANSLATE_PART", controller.config.isNeededTranslate);
                Message message = controller.uiHandler.obtainMessage(5);
                message.setData(data);
                controller.uiHandler.sendMessage(message);
            }
        }
        controller.onPartResult(text, token, sampleBegin, partNo);
    }

    @Override
    public void onLongAsrError(int sessionId, int errorCode, String devMessage, String message) {
        VoiceEngineManager.getInstance().recordMethodWithArg(sessionId, "onLongAsrError",
                "ERROCODE: " + errorCode + "DEV MESSAGE: " + devMessage
                        + " MESSAGE: " + message);
        // Code 3201, which AsrErrorMessages shows as "not heard clearly", is also reported to the
        // engine manager as a no-voice error before the common error path.
        if (errorCode == 3201) {
            VoiceEngineManager.getInstance().onNoVoiceError(sessionId, true);
        }
        // Every error takes the same order: status report, then the UI error, then the onWarning
        // hook.
        controller.reportStatus(errorCode, sessionId);
        controller.sendError(errorCode, message);
        controller.onWarning(errorCode, devMessage, message);
    }

    @Override
    public void onLongAsrSilent(int sessionId) {
        // Silence marks the session as finished, like a final result.
        controller.hasAsrStarted = true;
        // A pending stop is done with the same what 7 message as an empty final result, and then
        // onIdle runs.
        if (controller.isPartResultPending && !controller.config.isNeededTranslate) {
            controller.sendStop(true, true);
            Message message = controller.uiHandler.obtainMessage(7, sessionId, -1);
            controller.uiHandler.sendMessage(message);
        }
        VoiceEngineManager.getInstance().recordMethod(sessionId, "onLongAsrSilent");
        controller.onIdle();
    }

    @Override
    public void onLongAsrStart(int sessionId, long token, long timestamp) {
        Message message = controller.uiHandler.obtainMessage(11);
        // The long timestamp is boxed into a Long in obj for the what 11 handler.
        message.obj = timestamp;
        controller.uiHandler.sendMessage(message);
    }

    @Override
    public void onLongAsrComplete(int sessionId, String str, AsrEffectInfo effectInfo) {
        VoiceEngineManager.getInstance().recordMethod(sessionId, "onLongAsrComplete");
        // Only a non-null string is stored as the SDK log for the session.
        if (str != null) {
            VoiceEngineManager.getInstance().setSdkLog(sessionId, str);
        }
    }
}
