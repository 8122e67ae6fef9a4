/*
 * Turns recorder events into presenter state changes and handler messages. Start requests audio
 * focus and queues a delayed what 0 message. Data is optionally saved and then forwarded. Stop
 * chooses between an error and a what 2 or what 7 message, based on the ASR strategy and online
 * mode in the presenter's config. The isRecording flag read at stop is set by the VAD callback
 * when speech is first detected. Release saves the PCM and resets the error count and volume.
 */
package unnamed;

import android.os.Message;

import com.evrovan.speech.butterfly.ButterflyEngine;
import com.evrovan.speech.listener.AudioRecordListener;
import com.evrovan.speech.utils.AudioSaver;

class AudioRecordCallback implements AudioRecordListener {

    final BaseVoicePresenter controller;

    AudioRecordCallback(BaseVoicePresenter controller) {
        this.controller = controller;
    }

    /**
     * 录音启动时回调
     */
    @Override
    public void onAudioRecordStart(int sequenceId) {
        VoiceEngineManager.getInstance().recordMethod(sequenceId, "onAudioRecordStart");
        controller.requestAudioFocus();
        // The handler runs finishRecording for what 0 about 200 ms after recording starts.
        controller.uiHandler.sendEmptyMessageDelayed(0, 200L);
        controller.onStart();
        if (controller.upInfo != null) {
            controller.upInfo.setAudioInitStart(sequenceId, true);
            controller.upInfo.setAudioInitTime(sequenceId, System.currentTimeMillis());
        }
    }

    @Override
    public void onAudioDataReceived(int sequenceId, short[] rawData) {
        // Saving failures are ignored, so the samples always reach onAudioData below.
        try {
            if (controller.config != null && controller.config.isSaveWav) {
                AudioSaver.storeDataToStream(1, rawData);
            }
        } catch (Exception e) {
        }
        controller.onAudioData(rawData);
    }

    @Override
    public void onAudioRecordError(int sequenceId, int errorCode, String devMessage, String message) {
        VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "onAudioRecordError",
                "ERROCODE: " + errorCode + "DEV MESSAGE: " + devMessage + " MESSAGE: " + message);
        // Code 2001 is reported to the engine manager as an engine release and every other code as
        // a stop. Code 2012 also increments a stored counter.
        if (errorCode == 2001) {
            VoiceEngineManager.getInstance().onEngineRelease(sequenceId);
        } else {
            VoiceEngineManager.getInstance().onImeStop(sequenceId);
        }
        if (errorCode == 2012) {
            VoiceInputPrefs.getInstance().incrementZeroReadCount();
        }
            controller.sendError(errorCode, message);
            controller.onError(errorCode, devMessage, message);
    }


    @Override
    public void onVoiceDecibelChanged(int sequenceId, double voiceDecibel) {
        controller.sendVolume(voiceDecibel);
        controller.onVolumeChanged(voiceDecibel);
    }

    @Override
    public void onAudioRecordStop(int sequenceId) {
        // These two calls run before the stale-session check, so an older session is still
        // recorded and stopped in the engine manager.
        VoiceEngineManager.getInstance().recordMethod(sequenceId, "onAudioRecordStop");
        VoiceEngineManager.getInstance().onImeStop(sequenceId);
        //丢弃非当前会话的回调
        if (sequenceId != VoiceEngineManager.getInstance().currentSequenceId()) {
            return;
        }
        controller.errorCount = 0;
        controller.voiceVolume = 0;

        controller.log("--------> onAudioRecordStop");
        // A null config sends -10001 but still falls through to release focus and call onEnd.
        if (controller.config == null) {
            controller.isRecording = false;
            controller.sendError(-10001, null);
        } else if (controller.config.mAsrStrategy == 2 &&
                !ButterflyEngine.getButterflyInstance(controller.config.mOffLineModelPath).isInited()) {
            // Strategy 2 with an uninitialised offline engine returns early, so focus is not
            // released and onEnd is not called.
            controller.isRecording = false;
            controller.sendError(-10005, null);
            return;
        } else if (!controller.isRecording) {
            controller.sendError(-10003, null);
            VoiceEngineManager.getInstance().onNoVoiceError(sequenceId, true);
            controller.isRecording = false;
        } else {
            controller.isRecording = false;
            if (controller.config.mAsrStrategy == 1 || controller.config.mAsrStrategy == 2) {
                if (controller.config.mOnlineAsrMode == 2) {
                    // Marks a partial result as pending; the offline result callback reads this
                    // flag to decide whether to stop and queue the release.
                    controller.isPartResultPending = true;
                    // Example: with ASR started and no translation, or after a timeout, the
                    // session is stopped and what 7 (engine release) is queued with the sequence
                    // id in arg1; otherwise what 2 is dispatched.
                    if ((controller.hasAsrStarted && !controller.config.isNeededTranslate) || controller.isTimeout) {
                        controller.sendStop(true, true);
                        Message msg = controller.uiHandler.obtainMessage(7, sequenceId, -1);
                        controller.uiHandler.sendMessage(msg);
                    } else {
                        controller.uiHandler.sendEmptyMessage(2);
                    }
                }
                else {
                    controller.uiHandler.sendEmptyMessage(2);
                    if (controller.upInfo != null) {
                        controller.upInfo.setAudioStopTime(sequenceId, System.currentTimeMillis());
                    }
                }
            } else if (controller.config.mAsrStrategy == 3) {
                controller.uiHandler.sendEmptyMessage(2);
            }
        }
        controller.releaseAudioFocus();
        controller.onEnd();
    }
    @Override
    public void onAudioRecordRelease(int sequenceId) {
        VoiceEngineManager.getInstance().recordMethod(sequenceId, "onAudioRecordRelease");
        VoiceEngineManager.getInstance().onEngineRelease(sequenceId);
        controller.savePcm();
        controller.errorCount = 0;
        controller.voiceVolume = 0;
        controller.onReady();
    }

}
