/*
 * Records audio through an AudioSourceManager and sends each chunk two ways. The raw PCM and its
 * decibel level go straight to the AudioRecordListener, and the same chunk is posted to an
 * AudioRecordPreProcessThread where the voice detector runs. Voice the detector accepts comes back
 * through onNewVoiceDetected as speex bytes or PCM, depending on audio type. Status changes only
 * in the source callbacks onSpeechBegin and onSpeechEnd. release() ends the detection thread and
 * drops both listeners.
 */
package com.evrovan.speech.framework;

import android.os.Handler;
import android.os.Message;

import com.evrovan.speech.audiosource.AudioSourceManager;
import com.evrovan.speech.audiosource.IAudioSource;
import com.evrovan.speech.audiosource.IAudioSourceListener;
import com.evrovan.speech.entity.AudioRecordConfig;
import com.evrovan.speech.listener.AudioRecordListener;
import com.evrovan.speech.listener.PreprocessListener;
import com.evrovan.speech.listener.SpeexDataListener;
import com.evrovan.speech.utils.ErrorHint;
import com.evrovan.speech.utils.LogUtil;
import com.evrovan.speech.utils.SpeexEncoder;
import com.evrovan.speech.utils.WavUtil;
import com.evrovan.speech.vad.DefaultVoiceDetectorFactory;
import com.evrovan.speech.vad.IVoiceDetector;
import com.evrovan.speech.vad.VadListener;

public class AudioRecordManager implements IAudioSourceListener, PreprocessListener, VadListener {

    private static final String TAG = "AudioRecordManager";

    public static final int MSG_RAW_DATA = 1;

    public static final int AUDIO_TYPE_PCM = 1;
    public static final int AUDIO_TYPE_SPEEX = 2;

    private static final int STATUS_UNINITED = 0;
    private static final int STATUS_STARTED = 1;
    private static final int STATUS_STOPPED = 2;

    /**
     * Guards status changes from the source callbacks against stop(); mStatus is also volatile
     * because start() reads it without this lock.
     */
    private Object mStatusLock = new Object();
    private volatile int mStatus = STATUS_UNINITED;

    IVoiceDetector mVoiceDetector;
    private SpeexEncoder mSpeexEncoder;
    private int mAudioType;
    int mSequenceId;

    private AudioRecordListener mAudioRecordListener;
    private SpeexDataListener mSpeexDataListener;

    private AudioSourceManager mAudioSourceManager;

    private Handler mVadHandler;
    /**
     * Set by release() after the detection looper quits so onSpeechNewData stops posting to it;
     * start() clears it again.
     */
    private volatile boolean isVadHandlerQuit;

    public AudioRecordManager(AudioRecordListener audioRecordListener, SpeexDataListener speexDataListener, int
            audioType, int sequenceId, AudioRecordConfig audioRecordConfig) {
        mAudioRecordListener = audioRecordListener;
        mSpeexDataListener = speexDataListener;
        mAudioType = audioType;
        mAudioSourceManager = new AudioSourceManager(0, "", audioRecordListener, sequenceId, audioRecordConfig, 2);
        // Only the speex type gets a voice detector and encoder; for PCM both stay null, so the
        // detection thread skips every chunk.
        if (audioType == AUDIO_TYPE_SPEEX) {
            mVoiceDetector = DefaultVoiceDetectorFactory.create(this, 16000, 320, 0, 3000,
                    DefaultVoiceDetectorFactory.DynamicVoiceEndWaitPolicy.create(1), 2 * 60000, 0, true);
            mSpeexEncoder = new SpeexEncoder();
        }
        mSequenceId = sequenceId;
    }

    @Override
    public void onSpeechBegin(IAudioSource audioSource) {
        LogUtil.log(TAG, "录音启动完成回调，mStatus = STATUS_STARTED");
        synchronized (mStatusLock) {
            mStatus = STATUS_STARTED;
        }
    }

    @Override
    public void onSpeechNewData(IAudioSource audioSource, Object data, long audioStartTimestampNs, long
            dataReceivedTimestampNs, int frameNumInPack) {
        if (data != null) {
            short[] rawAudioData = (short[]) data;
            // Chunks are posted for detection only after the first start() has built the handler;
            // before that they go to the listener alone.
            if (!isVadHandlerQuit) {
                if (mVadHandler != null) {
                    Message msg = mVadHandler.obtainMessage(MSG_RAW_DATA);
                    msg.obj = rawAudioData;
                    msg.arg1 = frameNumInPack;
                    mVadHandler.sendMessage(msg);
                }
            }

            // Read once into a local so a concurrent release() that nulls the field cannot cause a
            // null dereference between the check and the two calls.
            AudioRecordListener audioRecordListener = mAudioRecordListener;
            if (audioRecordListener != null) {
                audioRecordListener.onAudioDataReceived(mSequenceId, rawAudioData);
                audioRecordListener.onVoiceDecibelChanged(mSequenceId, WavUtil.getVoiceDecibel(rawAudioData));
            }
        }
    }

    @Override
    public void onSpeechEnd(IAudioSource audioSource, int audioSourceMode, Exception e, long audioLength) {
        LogUtil.log(TAG, "录音结束完成回调，mStatus = STATUS_STOPPED");
        synchronized (mStatusLock) {
            mStatus = STATUS_STOPPED;
        }
    }

    @Override
    public void onAudioError(int errorId, String errorDetail) {
        if (mAudioRecordListener != null) {
            mAudioRecordListener.onAudioRecordError(mSequenceId, errorId, errorDetail, ErrorHint.getHint(errorId));
        }
    }

    public synchronized void start() {
        isVadHandlerQuit = false;
        // Nothing to do while recording runs, or when a first start already built the handler but
        // onSpeechBegin has not yet set the started status.
        if (mStatus == STATUS_STARTED || (mStatus == STATUS_UNINITED && mVadHandler != null)) {
            return;
        }
        boolean firstStart = (mStatus == STATUS_UNINITED);
        LogUtil.log(TAG, "firstStart:" + firstStart);
        // A first start registers this object with the source, starts it with true and builds the
        // detection thread and handler; HandlerThread.getLooper() waits until that looper exists.
        // A start after onSpeechEnd restarts the source with false.
        if (firstStart) {
            mAudioSourceManager.addAudioSourceListener(this);
            mAudioSourceManager.start(true);
            AudioRecordPreProcessThread audioRecordPreProcessThread = new AudioRecordPreProcessThread(this);
            audioRecordPreProcessThread.start();
            mVadHandler = new Handler(audioRecordPreProcessThread.getLooper(), audioRecordPreProcessThread);
        } else {
            mAudioSourceManager.start(false);
        }
    }

    public synchronized void stop() {
        synchronized (mStatusLock) {
            // Only onSpeechEnd sets the stopped status, never stop() itself; holding the lock
            // keeps that callback from interleaving with this check.
            if (mStatus != STATUS_STOPPED) {
                mAudioSourceManager.stop();
            }
        }
    }

    public synchronized void release() {
        // Recording is stopped and this listener unregistered before the looper quits, and the
        // quit flag stops later chunks from being posted.
        stop();
        if (mAudioSourceManager != null) {
            mAudioSourceManager.removeAudioSourceListener(this);
        }
        if (mVadHandler != null) {
            // Drops raw chunks still queued so the detector does not run on them after release.
            mVadHandler.removeMessages(MSG_RAW_DATA);
            mVadHandler.getLooper().quit();
            isVadHandlerQuit = true;
        }
        if (mAudioRecordListener != null) {
            mAudioRecordListener = null;
            LogUtil.log(TAG, "release(), mAudioRecordListener = null");
        }
        if (mSpeexDataListener != null) {
            mSpeexDataListener = null;
        }
    }

    /**
     * This manager ignores first-detection, AGC, speex, VAD-audio and VAD-error callbacks; their
     * bodies are empty.
     */
    @Override
    public void onVadFirstDetected(int key) {

    }

    @Override
    public void onNewVoiceDetected(short[] audioData, int byteNum, long packageIndex, long voiceTimeLength, Object
            extraData) {
        // Speex type encodes the voice frame and forwards it only when encoding returns data; PCM
        // type forwards the frame unchanged; any other type drops it.
        if (audioData != null) {
            if (mAudioType == AUDIO_TYPE_SPEEX) {
                if (mSpeexEncoder != null) {
                    byte[] speexData = mSpeexEncoder.encode(audioData);
                    if (speexData != null && mSpeexDataListener != null) {
                        mSpeexDataListener.onSpeexDataReceived(mSequenceId, speexData);
                    }
                }
            } else if (mAudioType == AUDIO_TYPE_PCM) {
                if (mAudioRecordListener != null) {
                    mAudioRecordListener.onAudioDataReceived(mSequenceId, audioData);
                }
            }
        }
    }

    @Override
    public void onNoVoiceDetected(boolean isSessionEnd, Object extraData) {
        LogUtil.log(TAG, "onNoVoiceDetected,isSessionEnd:" + isSessionEnd);
    }

    @Override
    public void onAgcEnabled(int key, boolean enabled) {

    }

    @Override
    public void onAgcError(int retCode, int key, String desc, String detail) {

    }

    @Override
    public void onSpeexError(int retCode, int key, String desc, String detail) {

    }

    @Override
    public void onVadAudioGenerate(short[] rawAudioData) {

    }

    @Override
    public void onVadError(String ret, int source, String desc, Exception detail, Object extraData) {

    }

    @Override
    public void onVadError(int retCode, int key, String desc, String detail) {

    }
}
