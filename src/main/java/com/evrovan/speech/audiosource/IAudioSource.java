/*
 * Controls a capture session: start, pause, stop, release, listener registration and byte-rate
 * reporting.
 */
package com.evrovan.speech.audiosource;

public interface IAudioSource {
    int start();

    int pause();

    int stop();

    void release();

    void addAudioSourceListener(IAudioSourceListener listener);

    void removeAudioSourceListener(IAudioSourceListener listener);

    void clearAudioSourceListeners();

    int bytesPerSecond();
}
