/*
 * Callbacks for one recording session keyed by a speech ID: start, stop and release events, raw
 * sample delivery, decibel level changes and errors.
 */
package com.evrovan.speech.listener;

public interface AudioRecordListener {
    void onAudioRecordStart(int speechID);

    void onAudioRecordStop(int speechID);

    void onAudioRecordRelease(int speechID);

    void onAudioDataReceived(int speechID, short[] audioData);

    void onVoiceDecibelChanged(int speechID, double decibel);

    void onAudioRecordError(int speechID, int errorCode, String errorTag, String errorMessage);
}
