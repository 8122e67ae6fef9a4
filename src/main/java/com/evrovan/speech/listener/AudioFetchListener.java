package com.evrovan.speech.listener;

/**
 * Callbacks for one audio fetch: begin, then data chunks, then end. Errors arrive through
 * onAudioFetchError with a code and a message.
 */
public interface AudioFetchListener {
    /**
     * Notification for the beginning of audio fetch
     */
    void onAudioFetchBegin();

    /**
     * The callback of during fetching audio data
     *
     * @param audioData       The audio data array
     * @param audioDataLength The audio data array length
     * @param isCutOff        Indicate if it is the last audio data to be fetched
     */
    void onAudioDataFetched(short[] audioData, long audioDataLength, boolean isCutOff);

    /**
     * Notification for the end of audio fetching
     */
    void onAudioFetchEnd();

    /**
     * Notification from the audio fetch error
     *
     * @param errorCode Error code
     * @param message   Error message
     */
    void onAudioFetchError(int errorCode, String message);
}
