/*
 * Handles results and events from the offline recogniser and turns them into handler messages for
 * the presenter. Results are routed by ASR strategy. Under strategy 2, each text is sent directly
 * as a partial (what 5) or a result (what 4). Under strategy 3, segments with isLast 0 are
 * collected in resultBuffer and joined with the final or partial text. Callbacks whose sequence id
 * differs from the engine manager's current one are dropped after logging. Init finished queues
 * what 8, which makes the handler start listening, and clears the buffer.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.speech.entity.AsrEffectInfo;
import com.evrovan.speech.listener.ButterflyListener;
import com.sohu.inputmethod.sogou.Environment;

import java.util.ArrayList;

class ButterflyCallback implements ButterflyListener {

    final BaseVoicePresenter controller;

    ButterflyCallback(BaseVoicePresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onButterflyComplete(int sequenceId, AsrEffectInfo effectInfo) {

    }

    @Override
    public void onButterflyResult(int sequenceId, String text, int isLast) {
        VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "onButterflyResult", "isLast = " + isLast);
        //丢弃非当前会话的回调
        if (sequenceId != VoiceEngineManager.getInstance().currentSequenceId()) {
            return;
        }
        // A null config reports -10001 and still reaches onTextResult at the end.
        if (controller.config == null) {
            controller.sendError(-10001, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("SESSION_ID", sequenceId);
            bundle.putInt("RESULT_SOURCE", 3);
            if (controller.config.mAsrStrategy == 2) {
                // The flag is read before it is cleared, so the first non-empty text is tagged 1;
                // empty texts leave the flag set and are tagged 1 as well.
                int isFirstResult = controller.isFirstResult ? 1 : 0;
                if (!TextUtils.isEmpty(text) && controller.isFirstResult) {
                    controller.isFirstResult = false;
                }
                bundle.putInt("IS_FIRST_RESULT", isFirstResult);
                // Strategy 2 sends each text on its own, so any buffered segments are discarded.
                clearResultBuffer();
                if (controller.config.mOnlineAsrMode == 2 && !controller.liteResultReceived) {
                    controller.liteResultReceived = true;
                }
                // isLast -1 is a partial result. It is dropped when partials are off, when the
                // text is empty or when a final result already came; these returns also skip
                // onTextResult.
                if (isLast == -1) {
                    if (!controller.config.isNeedPartResult) {
                        return;
                    }
                    if (TextUtils.isEmpty(text) || controller.hasFinalResult) {
                        return;
                    }
                    bundle.putString("MESSAGE", text);
                    bundle.putBoolean("SESSIONEND", true);
                    Message msgResult = controller.uiHandler.obtainMessage(5);
                    msgResult.setData(bundle);
                    controller.uiHandler.sendMessage(msgResult);
                } else {
                    // Every other isLast value takes this path. Only 1 ends the session, and only
                    // 0 and 1 get a receive timestamp.
                    if (TextUtils.isEmpty(text)) {
                        controller.sendError(-10002, null);
                    } else {
                        boolean isSessionEnd = false;
                        if (isLast == 1) {
                            isSessionEnd = true;
                        }

                        if (isLast == 0 || isLast == 1) {
                            bundle.putLong("RECEIVE_TIME_NANOS", System.nanoTime());
                        }
                        ArrayList<String> strList = new ArrayList<String>();
                        strList.add(text);
                        bundle.putString("MESSAGE", text);
                        bundle.putStringArrayList("KEY_CANDIDATE_LIST", strList);
                        bundle.putBoolean("SESSIONEND", isSessionEnd);
                        Message msgResult = controller.uiHandler.obtainMessage(4);
                        msgResult.setData(bundle);
                        controller.uiHandler.sendMessage(msgResult);
                        // After the final result, what 7 is queued to release the engine. In
                        // online mode 2 this happens only if record stop marked a partial as
                        // pending, and only after sendStop. In online mode 1 it always happens,
                        // and in other modes it does not.
                        if (isLast == 1) {
                            controller.hasFinalResult = true;
                            Message msg = controller.uiHandler.obtainMessage(7, sequenceId, -1);
                            if (controller.config.mOnlineAsrMode == 2 && controller.isPartResultPending) {
                                controller.sendStop(true, false);
                                controller.uiHandler.sendMessage(msg);
                            } else if (controller.config.mOnlineAsrMode == 1) {
                                controller.uiHandler.sendMessage(msg);

                            }
                        }
                    }
                }
            } else if (controller.config.mAsrStrategy == 3) {
                if (isLast == 1) {
                    controller.hasFinalResult = true;
                    // Example: after segments "ab" and "cd" arrive with isLast 0, a final "ef"
                    // yields "abcdef".
                    String str = combineWithBuffer(text);
                    ArrayList<String> strList = new ArrayList<String>();
                    strList.add(str);
                    bundle.putString("MESSAGE", str);
                    bundle.putStringArrayList("KEY_CANDIDATE_LIST", strList);
                    bundle.putBoolean("SESSIONEND", true);
                    bundle.putLong("RECEIVE_TIME_NANOS", System.nanoTime());
                    Message msgResult = controller.uiHandler.obtainMessage(4);
                    msgResult.setData(bundle);
                    // When short results depend on offline, a non-empty offline final is sent at
                    // once unless the online state is already finished.
                    if (controller.config.shortResultDependOfflineInMaxed
                            && !TextUtils.isEmpty(text)) {
                        if (controller.onlineState == BaseVoicePresenter.STATE_FINISHED) {
                            return;
                        }
                        bundle.putLong("RECEIVE_TIME_NANOS", System.nanoTime());
                        controller.uiHandler.removeMessages(4, Integer.valueOf(2001));
                        controller.uiHandler.sendMessage(msgResult);
                    } else if (Environment.isNetworkAvailable(controller.context)) {
                        if (controller.onlineState != BaseVoicePresenter.STATE_IDLE) {
                            return;
                        }
                        msgResult.obj = 2000;
                        controller.uiHandler.sendMessageDelayed(msgResult, 2000L);
                    } else {

                            // Without network, the offline final is sent at once.
                            controller.uiHandler.sendMessage(msgResult);

                    }
                } else if (isLast == 0) {
                    // Intermediate segments are only buffered here and nothing is sent; the buffer
                    // stays until it is cleared.
                    if (resultBuffer == null) {
                        resultBuffer = new StringBuffer();
                    }
                    resultBuffer.append(text);
                } else {
                    // Every other isLast value is a partial, and a non-empty text clears
                    // isFirstMixedResult.
                    if (!controller.config.isNeedPartResult) {
                        return;
                    }
                    int isFirstResult = controller.isFirstMixedResult ? 1 : 0;
                    if (!TextUtils.isEmpty(text) && controller.isFirstMixedResult) {
                        //只有首个结果不为空，才认为首个结果返回
                        controller.isFirstMixedResult = false;
                    }
                    // With network and a middle-display strategy other than 1, offline partials
                    // are not shown.
                    if (controller.config.mMixedStrategyWhichShowInMiddle != 1
                            && Environment.isNetworkAvailable(controller.context)) {
                        int mixedStrategy = controller.config.mMixedStrategyWhichShowInMiddle;
                    } else {
                        if (controller.hasFinalResult) {
                            return;
                        }
                        // The partial shows the buffered segments plus the new text, and is
                        // skipped once a final came or when the combined text is empty.
                        String str = combineWithBuffer(text);
                        if (TextUtils.isEmpty(str)) {
                            return;
                        }
                        bundle.putString("MESSAGE", str);
                        bundle.putInt("IS_FIRST_RESULT", isFirstResult);
                        Message msgResult = controller.uiHandler.obtainMessage(5);
                        msgResult.setData(bundle);
                        controller.uiHandler.sendMessage(msgResult);
                    }
                }
            }
        }
        // Reached by every result that no early return drops, including the -10001 and -10002
        // error paths.
        controller.onTextResult(text, false);
    }


    @Override
    public void onButterflyError(int sequenceId, int errorCode, String devMessage, String message) {
        VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "onButterflyError",
                "ERROCODE: " + errorCode + "DEV MESSAGE: " + devMessage + " MESSAGE: " + message);
        //丢弃非当前会话的回调
        if (sequenceId != VoiceEngineManager.getInstance().currentSequenceId()) {
            return;
        }
        controller.stopListen();
        controller.onSilence(errorCode, devMessage, message);
        // Under mixed strategy 3 or with no config, the error still stops listening and reaches
        // onSilence but is not sent to the user.
        if (controller.config == null || controller.config.mAsrStrategy == 3) {
            //混合识别中不向用户展示此错误
            return;
        }
        // Code 4006 replaces the message with a localized string before it is reported.
        if (errorCode == 4006) {
            message = controller.context.getResources().getString(R.string.voice_offline_over_no_result);
        }
        controller.sendError(errorCode, message);
    }

    @Override
    public void onButterflyInitFinished(int sequenceId) {
        VoiceEngineManager.getInstance().recordMethod(sequenceId, "onButterflyInitFinished");
        //丢弃非当前会话的回调
        if (sequenceId != VoiceEngineManager.getInstance().currentSequenceId()) {
            return;
        }
        // The handler starts listening on what 8, and arg1 carries the sequence id.
        if (controller.uiHandler != null) {
            Message msg = controller.uiHandler.obtainMessage(8, sequenceId, -1);
            controller.uiHandler.sendMessage(msg);
        }
        controller.onResume();
        // A new session starts with an empty buffer.
        clearResultBuffer();
    }

    @Override
    public void onButterflySpeechEnd(int sequenceId, int errorCode) {
        VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "onButterflySpeechEnd", "errorCode=" + errorCode);
        controller.onStateChanged(errorCode);
    }
    @Override
    public void onButterflyBatchEnd(int sequenceId) {
        VoiceEngineManager.getInstance().recordMethod(sequenceId, "onButterflyBatchEnd");
        controller.onDestroy();
    }

    /**
     * Holds strategy 3 text segments with isLast 0; null means nothing is buffered. It is cleared
     * when init finishes and on each strategy 2 result.
     */
    private StringBuffer resultBuffer;

    private void clearResultBuffer() {
        resultBuffer = null;
    }

    /**
     * Returns newText unchanged when nothing is buffered, which may be null or empty. Otherwise it
     * returns a copy of the buffer with newText appended when non-empty, and leaves the buffer
     * itself unchanged.
     */
    private String combineWithBuffer(String newText) {
        if (resultBuffer != null) {
            StringBuffer result = new StringBuffer();
            result.append(resultBuffer);
            if (!TextUtils.isEmpty(newText)) {
                result.append(newText);
            }
            return result.toString();
        }
        return newText;
    }


}
