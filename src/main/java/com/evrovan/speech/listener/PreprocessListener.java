/*
 * Callbacks for audio preprocessing keyed by speech ID: first voice detection, errors from the
 * VAD, AGC and Speex stages, generated VAD audio, and the AGC check result.
 */
package com.evrovan.speech.listener;

public interface PreprocessListener {
    void onVadFirstDetected(int speechID);

    void onVadError(int speechID, int errorCode, String errorTag, String errorMessage);

    void onAgcError(int speechID, int errorCode, String errorTag, String errorMessage);

    void onSpeexError(int speechID, int errorCode, String errorTag, String errorMessage);

    /**
     * Only this callback carries no speech ID.
     */
    void onVadAudioGenerate(short[] vadAudioData);

    /**
     * Check the framework of AGC logic is operating normally.
     */
    void onAgcEnabled(int speechID, boolean actualResult);
}
