package com.evrovan.speech.audiosource;

import com.evrovan.speech.entity.AudioRecordConfig;
import com.evrovan.speech.listener.AudioRecordListener;
import com.evrovan.speech.utils.ErrorHint;
import com.evrovan.speech.utils.LogUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppContextHolder;

/**
 * 管理一个 DefaultAudioSource：在自己的线程里录音（0 麦克风，1 PCM 文件），把音频事件转给监听者，
 * 并通知 AudioRecordListener 录音开始、结束和释放。
 */
public class AudioSourceManager implements IAudioSourceListener {
    private static final String TAG = "AudioSourceManager";

    private final DefaultAudioSource mAudioSource;
    private final AudioRecordListener mAudioRecordListener;
    private final int mSequenceId;
    private final List<IAudioSourceListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mBegan;
    private volatile boolean mStopped;

    public AudioSourceManager(int audioSourceType, String audioFile, AudioRecordListener audioRecordListener,
                              int sequenceId, AudioRecordConfig audioRecordConfig, int asrMode) {
        IAudioDataProviderFactory factory = audioSourceType == 1 ? new FileProviderFactory(audioFile)
                : new AudioRecordDataProviderFactory(AppContextHolder.getContext());
        mAudioSource = new DefaultAudioSource(factory, sequenceId, audioRecordListener, asrMode);
        mAudioSource.addAudioSourceListener(this);
        mAudioRecordListener = audioRecordListener;
        mSequenceId = sequenceId;
    }

    public void addAudioSourceListener(IAudioSourceListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAudioSourceListener(IAudioSourceListener listener) {
        mListeners.remove(listener);
    }

    /** @param firstStart 首次启动时开启录音线程，否则从暂停中恢复 */
    public void start(boolean firstStart) {
        mStopped = false;
        if (firstStart) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mAudioSource.run();
                    if (mBegan && mAudioRecordListener != null) {
                        mAudioRecordListener.onAudioRecordRelease(mSequenceId);
                    }
                }
            }, "AudioSource-" + mSequenceId);
            thread.start();
        } else {
            mAudioSource.start();
        }
    }

    public void pause() {
        mAudioSource.pause();
    }

    public void stop() {
        mStopped = true;
        mAudioSource.stop();
    }

    public void release() {
        mStopped = true;
        mAudioSource.stop();
        mAudioSource.release();
    }

    @Override
    public void onSpeechBegin(IAudioSource audioSource) {
        mBegan = true;
        if (mAudioRecordListener != null) {
            mAudioRecordListener.onAudioRecordStart(mSequenceId);
        }
        for (IAudioSourceListener listener : mListeners) {
            listener.onSpeechBegin(audioSource);
        }
    }

    @Override
    public void onSpeechEnd(IAudioSource audioSource, int exitCode, Exception exception, long totalReadByteCnt) {
        LogUtil.log(TAG, "onSpeechEnd exitCode:" + exitCode + " total:" + totalReadByteCnt);
        for (IAudioSourceListener listener : mListeners) {
            listener.onSpeechEnd(audioSource, exitCode, exception, totalReadByteCnt);
        }
        if (mAudioRecordListener == null) {
            return;
        }
        if (mBegan) {
            mAudioRecordListener.onAudioRecordStop(mSequenceId);
        } else if (!mStopped) {
            // 录音机没有启动起来（初始化失败或没有录音权限）
            mAudioRecordListener.onAudioRecordError(mSequenceId, 2001, "audio record init failed",
                    ErrorHint.getHint(2001));
        }
    }

    @Override
    public void onAudioError(int errorCode, String pMsg) {
        for (IAudioSourceListener listener : mListeners) {
            listener.onAudioError(errorCode, pMsg);
        }
    }

    @Override
    public void onSpeechNewData(IAudioSource audioSource, Object segmentBuffer, long segmentId, long sampleNo, int flag) {
        for (IAudioSourceListener listener : mListeners) {
            listener.onSpeechNewData(audioSource, segmentBuffer, segmentId, sampleNo, flag);
        }
    }

    /** 16 kHz 单声道 16 位小端 PCM 文件 */
    private static class FileProviderFactory implements IAudioDataProviderFactory, IAudioDataProvider {
        private final String mPath;
        private InputStream mInput;

        FileProviderFactory(String path) {
            mPath = path;
        }

        @Override
        public IAudioDataProvider create(int sequenceId) {
            try {
                mInput = new FileInputStream(mPath);
            } catch (IOException | NullPointerException e) {
                mInput = null;
            }
            return this;
        }

        @Override
        public int samplingRateInHz() {
            return 16000;
        }

        @Override
        public int bufferSizeInBytes() {
            return 3200;
        }

        @Override
        public int bytesPerFrame() {
            return 2;
        }

        @Override
        public boolean isInitialized() {
            return mInput != null;
        }

        @Override
        public void start() {
        }

        @Override
        public int read(short[] audioData, int offsetInShorts, int sizeInShorts) {
            byte[] bytes = new byte[sizeInShorts * 2];
            int n = read(bytes, 0, bytes.length);
            for (int i = 0; i < n / 2; i++) {
                audioData[offsetInShorts + i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
            }
            return n / 2;
        }

        @Override
        public int read(byte[] audioData, int offsetInBytes, int sizeInBytes) {
            try {
                return mInput.read(audioData, offsetInBytes, sizeInBytes);
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public void stop() {
        }

        @Override
        public void release() {
            try {
                if (mInput != null) {
                    mInput.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
