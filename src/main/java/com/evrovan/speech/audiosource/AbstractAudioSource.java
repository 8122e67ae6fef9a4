package com.evrovan.speech.audiosource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 音频源的监听器管理与事件分发
 */
public abstract class AbstractAudioSource implements IAudioSource {
    private final List<IAudioSourceListener> mListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addAudioSourceListener(IAudioSourceListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeAudioSourceListener(IAudioSourceListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void clearAudioSourceListeners() {
        mListeners.clear();
    }

    protected void fireOnBegin() {
        for (IAudioSourceListener listener : mListeners) {
            listener.onSpeechBegin(this);
        }
    }

    protected void fireOnEnd(int exitCode, Exception exception, long totalReadCount) {
        for (IAudioSourceListener listener : mListeners) {
            listener.onSpeechEnd(this, exitCode, exception, totalReadCount);
        }
    }

    protected void fireOnNewData(Object buffer, long segmentId, long sampleNo, int flag) {
        for (IAudioSourceListener listener : mListeners) {
            listener.onSpeechNewData(this, buffer, segmentId, sampleNo, flag);
        }
    }

    protected void onAudioError(int errorCode, String message) {
        for (IAudioSourceListener listener : mListeners) {
            listener.onAudioError(errorCode, message);
        }
    }
}
