package com.evrovan.speech.audiosource;

import android.media.AudioRecord;

/**
 * 读取一个 AudioRecord 的录音数据
 */
public class AudioRecordDataProvider implements IAudioDataProvider {
    private final AudioRecord mRecord;

    public AudioRecordDataProvider(AudioRecord record) {
        mRecord = record;
    }

    @Override
    public boolean isInitialized() {
        return mRecord != null && mRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    @Override
    public void start() {
        mRecord.startRecording();
    }

    @Override
    public int read(short[] audioData, int offsetInShorts, int sizeInShorts) {
        return mRecord.read(audioData, offsetInShorts, sizeInShorts);
    }

    @Override
    public int read(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        return mRecord.read(audioData, offsetInBytes, sizeInBytes);
    }

    @Override
    public void stop() {
        if (mRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            mRecord.stop();
        }
    }

    @Override
    public void release() {
        if (mRecord != null) {
            mRecord.release();
        }
    }
}
