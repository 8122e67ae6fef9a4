/*
 * Runs the voice detector for AudioRecordManager on its own looper thread.
 */
package com.evrovan.speech.framework;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

class AudioRecordPreProcessThread extends HandlerThread implements Handler.Callback {

    final AudioRecordManager audioRecordManager;

    public AudioRecordPreProcessThread(AudioRecordManager manager) {
        super("PreProcess");
        this.audioRecordManager = manager;
    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            int frameNumInPack = msg.arg1;
            short[] rawAudioData = (short[]) msg.obj;
            // The low bit of arg1 is the session-end flag (3 gives 1, 2 gives 0); detection uses
            // fixed strategy 1 and mode 2 and is skipped when no detector exists.
            int sessionEndFlag = (frameNumInPack & 1) != 0 ? 1 : 0;
            if (audioRecordManager.mVoiceDetector != null) {
                this.audioRecordManager.mVoiceDetector.detect(rawAudioData, sessionEndFlag, this.audioRecordManager,
                        null, 1, 2, audioRecordManager.mSequenceId);
            }
        }
        return true;
    }
}
