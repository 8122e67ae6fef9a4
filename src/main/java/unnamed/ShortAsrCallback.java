/*
 * Handles online short-speech recognition results and errors and turns them into handler messages.
 * A response is first normalised to a ShortAsrResponse, then routed by ASR strategy. Strategy 1
 * sends partials (what 5) and a final result (what 4) followed by an engine release (what 7).
 * Strategy 3 coordinates its final with the offline recogniser through the shared onlineState and
 * offlineState fields. Partials can be split by the result helper and sent in delayed pieces.
 * Every response that passes the early checks also reaches onObject.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.speech.entity.AsrEffectInfo;
import com.evrovan.speech.entity.ShortAsrCandidates;
import com.evrovan.speech.entity.ShortAsrResponse;
import com.evrovan.speech.listener.ShortAsrListener;

import java.util.ArrayList;
import java.util.List;

class ShortAsrCallback implements ShortAsrListener {

    final BaseVoicePresenter controller;

    ShortAsrCallback(BaseVoicePresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onShortAsrResult(int sequenceId, Object shortAsrResponse, boolean mutable) {
        // A null response reports -10002 and a null config reports -10001; both return before
        // onObject.
        if (shortAsrResponse == null) {
            controller.sendError(-10002, null);
            return;
        }
        if (controller.config == null) {
            controller.sendError(-10001, null);
            return;
        }
        // While translating, results are ignored here without any message.
        if (controller.config.isNeededTranslate) {
            return;
        }
        if (controller.upInfo != null) {
            // Only the first packet time is kept; later results leave it unchanged while it is
            // non-zero.
            if (controller.upInfo.getFirstPkgTime() == 0L) {
                controller.upInfo.setFirstPkgTime(sequenceId, System.currentTimeMillis());
            }
        }
        ShortAsrResponse res = null;
        // mutable means the response holds candidates that must be converted; otherwise it is cast
        // directly to a ShortAsrResponse.
        if (mutable) {
            res = controller.convertShortAsr((ShortAsrCandidates) shortAsrResponse);
        } else {
            res = (ShortAsrResponse) shortAsrResponse;
        }
        VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "onShortAsrResult", "isLast = " + res.getStatus());
        List<String> result = res.getContent();
        List<String> hotwords = res.getHotwordinfo();
        int status = res.getStatus();

        // An empty or null content list sends nothing but still reaches onObject.
        if (result != null && result.size() != 0) {

            Bundle bundle = new Bundle();
            bundle.putInt("SESSION_ID", sequenceId);
            bundle.putInt("RESULT_SOURCE", 1);
            bundle.putInt("IS_FIRST_RESULT", controller.isFirstResult ? 1 : 0);

            // Snapshot taken before the flag is cleared, so every cut piece below sees the
            // session's first-result state.
            boolean firstResult = controller.isFirstResult;
            if (controller.isFirstResult && !TextUtils.isEmpty(result.get(0))) {
                //只有首个结果不为空，才认为首个结果返回
                controller.isFirstResult = false;
            }
            if (controller.config.mAsrStrategy == 1) {
                // A terminal status ends the session, and the helper is reset so later partials
                // start fresh.
                if (controller.isTerminalState(status)) {
                    controller.hasFinalResult = true;
                    if (controller.resultHelper != null) {
                        controller.resultHelper.reset();
                    }

                    if (res.getDouTuData() != null) {
                        bundle.putString("DOUTU_INFO", res.getDouTuData());
                    }

                    bundle.putString("MESSAGE", result.get(0));
                    bundle.putBoolean("TRANSLATE_PART", controller.config.isNeededTranslate);
                    bundle.putStringArrayList("KEY_CANDIDATE_LIST", new ArrayList<String>(result));
                    if (hotwords != null && hotwords.size() > 0) {
                        bundle.putStringArrayList("KEY_HOTWORDS", new ArrayList<String>(hotwords));
                    }

                    // upInfo is dropped after the end time is recorded, so later callbacks in this
                    // session skip the timing calls.
                    if (controller.upInfo != null) {
                        controller.upInfo.setEndPkgTime(sequenceId, System.currentTimeMillis());
                        controller.upInfo = null;
                    }
                    if (!controller.config.isNeededTranslate) {
                        bundle.putLong("RECEIVE_TIME_NANOS", System.nanoTime());
                        controller.savePcm();
                        // what 4 is queued before what 7, so on the same looper the result is
                        // dispatched before the engine is released.
                        Message msg = controller.uiHandler.obtainMessage(4);
                        //设置bundle
                        msg.setData(bundle);
                        controller.uiHandler.sendMessage(msg);
                        msg = controller.uiHandler.obtainMessage(7, sequenceId, -1);
                        controller.uiHandler.sendMessage(msg);
                    }

                } else if (status == 1) {
                    // Status 1 is a partial, and it is ignored once a final result has been seen.
                    if (!controller.config.isNeedPartResult) {
                        return;
                    }
                    if (!controller.hasFinalResult) {
                        if (controller.config.isCutPartResult && controller.resultHelper != null) {
                            int i = 0;
                            boolean send = false;
                            boolean handle = false;
                            // Example: if the helper returns three pieces, they are sent with
                            // delays of 0, 40 and 80 ms. Pieces up to and including the first one
                            // that sendPartialResult accepts carry firstResult, and each later
                            // piece gets false.
                            ArrayList<String> cutResults = controller.resultHelper.updateAndGet(result.get(0), true);
                            if (cutResults != null && cutResults.size() > 0) {
                                for (i = 0; i < cutResults.size(); i++) {
                                    handle = controller.sendPartialResult(cutResults.get(i), i * 40, !send ? firstResult : false);
                                    send = handle || send ? true : false;
                                }
                            }
                        } else {
                            Message msg = controller.uiHandler.obtainMessage(5);
                            bundle.putBoolean("TRANSLATE_PART", controller.config.isNeededTranslate);
                            bundle.putString("MESSAGE", result.get(0));
                            msg.setData(bundle);
                            controller.uiHandler.sendMessage(msg);
                        }
                    }
                }
            } else if (controller.config.mAsrStrategy == 3) {
                String str = result.get(0);
                // The first candidate may be null, so it is replaced by an empty string.
                if (str == null) {//可能index0为null
                    str = "";
                }
                if (controller.isTerminalState(status)) {
                    // Marks the online side finished; under the offline-dependent setting, the
                    // offline result callback then drops its own final.
                    controller.onlineState = BaseVoicePresenter.STATE_FINISHED;
                    Message msgTxt = controller.uiHandler.obtainMessage(4);
                    bundle.putLong("RECEIVE_TIME_NANOS", System.nanoTime());
                    bundle.putString("MESSAGE", str);
                    bundle.putBoolean("TRANSLATE_PART", controller.config.isNeededTranslate);
                    bundle.putStringArrayList("KEY_CANDIDATE_LIST", new ArrayList<String>(result));
                    if (hotwords != null && hotwords.size() > 0) {
                        bundle.putStringArrayList("KEY_HOTWORDS", new ArrayList<String>(hotwords));
                    }
                    msgTxt.setData(bundle);
                    if (controller.resultHelper != null) {
                        controller.resultHelper.reset();
                    }
                    // When short results depend on offline, the online final is dropped if the
                    // offline side is finished or stopped; otherwise it is held for 2001 ms.
                    if (controller.config.shortResultDependOfflineInMaxed) {
                        if (controller.offlineState == BaseVoicePresenter.STATE_FINISHED ||
                                controller.offlineState == BaseVoicePresenter.STATE_STOPPED) {
                            return;
                        }
                        controller.uiHandler.sendMessageDelayed(msgTxt, 2001L);
                    } else {
                        // If the offline side already finished, its state is reset to idle and
                        // this online final is not sent. Otherwise the final is sent at once,
                        // followed by the engine release.
                        if (controller.offlineState == BaseVoicePresenter.STATE_FINISHED) {
                            controller.offlineState = BaseVoicePresenter.STATE_IDLE;
                        } else {
                            controller.uiHandler.removeMessages(4, Integer.valueOf(2000));
                            controller.uiHandler.sendMessage(msgTxt);
                            Message msg = controller.uiHandler.obtainMessage(7, sequenceId, -1);
                            controller.uiHandler.sendMessage(msg);
                        }
                    }
                } else if (controller.config.mMixedStrategyWhichShowInMiddle == 0) {
                    // Mixed-mode partials are shown only when the middle-display strategy is 0.
                    // Unlike strategy 1, they are shown for any non-terminal status, even after an
                    // earlier final.
                    if (!controller.config.isNeedPartResult) {
                        return;
                    }
                    //显示临时结果
                    if (controller.config.isCutPartResult && controller.resultHelper != null) {
                        int i = 0;
                        boolean send = false;
                        boolean handle = false;
                        ArrayList<String> cutResults = controller.resultHelper.updateAndGet(result.get(0), true);
                        if (cutResults != null && cutResults.size() > 0) {
                            for (i = 0; i < cutResults.size(); i++) {
                                handle = controller.sendPartialResult(cutResults.get(i), i * 40, !send ? firstResult : false);
                                send = handle || send ? true : false;
                            }
                        }
                    } else {
                        Message msg = controller.uiHandler.obtainMessage(5);
                        bundle.putString("MESSAGE", str);
                        bundle.putBoolean("TRANSLATE_PART", controller.config.isNeededTranslate);
                        msg.setData(bundle);
                        controller.uiHandler.sendMessage(msg);
                    }
                }
            }
        }
        controller.onObject(shortAsrResponse, mutable);
    }

    @Override
    public void onShortAsrError(int sequenceId, int errorCode, String devMessage, String message) {
        VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "onShortAsrError",
                "ERROCODE: " + errorCode + "DEV MESSAGE: " + devMessage + " MESSAGE: " + message);
        // The status is reported with the session id before the error goes to the user and the
        // network-error hook.
        controller.reportStatus(errorCode, sequenceId);
        controller.sendError(errorCode, message);
        controller.onNetworkError(errorCode, devMessage, message);
    }

    @Override
    public void onShortAsrStart(int sequenceId, long startTime) {
        VoiceEngineManager.getInstance().recordMethod(sequenceId, "onShortAsrStart");

        // The start time travels in the obj field of a what 11 message.
        Message message = controller.uiHandler.obtainMessage(11);
        message.obj = startTime;
        controller.uiHandler.sendMessage(message);
    }
    @Override
    public void onShortAsrComplete(int sequenceId, String orgText, AsrEffectInfo effectInfo) {
        VoiceEngineManager.getInstance().recordMethod(sequenceId, "onShortAsrComplete");
        // Non-null original text is stored as the session's SDK log.
        if (orgText != null) {
            VoiceEngineManager.getInstance().setSdkLog(sequenceId, orgText);
        }

    }
}
