/*
 * Forwards preprocessing events to the presenter: voice activity detection, gain control and Speex
 * coding. The first detected speech sets isRecording, which the record stop callback reads to tell
 * a normal stop from the no-voice error. Each error is logged, recorded with its sequence id and
 * sent to the user before a presenter hook runs.
 */
package unnamed;

import com.evrovan.speech.listener.PreprocessListener;
import com.evrovan.speech.utils.AudioSaver;

class PreprocessCallback implements PreprocessListener {

    final BaseVoicePresenter controller;

    PreprocessCallback(BaseVoicePresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onVadFirstDetected(int sequenceId) {
        controller.log("---------> onVadFirstDetected");
        // Without this, the record stop path reports -10003 and a no-voice error.
        controller.isRecording = true;
        controller.onStart();
    }

    @Override
    public void onAgcEnabled(int sequenceId, boolean isNeedAgc) {
        controller.log("---------> onAgcEnabled");
        // The AGC flag is passed to onStop as it arrives.
        controller.onStop(isNeedAgc);
    }

    @Override
    public void onAgcError(int sequenceId, int errorCode, String devMessage, String message) {
        controller.log("-----> onAgcError: ERROCODE: " + errorCode + "DEV MESSAGE: " + devMessage + " MESSAGE: " + message);
        VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "onAgcError",
                "ERROCODE: " + errorCode + "DEV MESSAGE: " + devMessage + " MESSAGE: " + message);
        controller.sendError(errorCode, message);
        controller.onEngineError(errorCode, devMessage, message);
    }

    @Override
    public void onVadError(int sequenceId,int errorCode, String devMessage, String message) {
        controller.log("-----> onVadError: ERROCODE: " + errorCode + "DEV MESSAGE: " + devMessage + " MESSAGE: " + message);
        VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "onVadError",
                "ERROCODE: " + errorCode + "DEV MESSAGE: " + devMessage + " MESSAGE: " + message);
        controller.sendError(errorCode, message);
        controller.onEngineError(errorCode, devMessage, message);
    }

    @Override
    public void onSpeexError(int sequenceId, int errorCode, String devMessage, String message) {
        controller.log("-----> onSpeexError: ERROCODE: " + errorCode + "DEV MESSAGE: " + devMessage + " MESSAGE: " + message);
        VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "onSpeexError",
                "ERROCODE: " + errorCode + "DEV MESSAGE: " + devMessage + " MESSAGE: " + message);
        controller.sendError(errorCode, message);
        // Unlike the VAD and AGC errors, a Speex error ends in onCancel rather than onEngineError.
        controller.onCancel(errorCode, devMessage, message);
    }

    @Override
    public void onVadAudioGenerate(short[] data) {
        // VAD-processed audio is saved to stream 2, separate from the raw audio in stream 1; save
        // failures are ignored.
        try {
            if (controller.config != null && controller.config.isSaveWav) {
                AudioSaver.storeDataToStream(2, data);
            }
        } catch (Exception e) {

        }
    }

}
