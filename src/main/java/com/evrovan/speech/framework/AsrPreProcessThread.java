/*
 * Runs voice activity detection and per-strategy packaging of recorded audio on its own looper
 * thread, driven by messages posted through a Handler. A message with what 1 carries a short[]
 * chunk in obj, a package type in arg1 and a frame type in arg2. With VAD type 1 the chunk goes
 * through the manager's LSTM VAD and is then cached and encoded (strategies 1 and 3) or streamed
 * to the engine (strategy 2). Otherwise the manager's voice detector handles it.
 */
package com.evrovan.speech.framework;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.speech.lstmvad.VadFrame;
import com.evrovan.speech.utils.ErrorHint;
import com.evrovan.speech.utils.LogUtil;

class AsrPreProcessThread extends HandlerThread implements Handler.Callback {

    public AsrPreProcessThread(AsrTranslateManager manager) {
        super("PreProcess");
        this.asrManager = manager;
    }

    /**
     * HandlerThread.run() returns only after the looper quits, so the LSTM VAD is released on this
     * same thread once no message can still use it.
     */
    public void run() {
        super.run();
        if (this.asrManager.mLstmVad != null) {
            this.asrManager.mLstmVad.release();
        }

    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            int type = msg.arg1;
            int frameType = msg.arg2;
            // a negative frame type marks the last package
            if (type == 1) {
                // Example: arg1 = 1 and arg2 = 5 give frameType -5; any other arg1 leaves it at 5.
                frameType = -frameType;
            }

            short[] rawData = (short[]) msg.obj;
            // The LSTM path runs only for VAD type 1, and a null chunk there does nothing; a
            // missing config or another VAD type falls to the voice detector branch.
            if (this.asrManager.mVadConfig != null && this.asrManager.mVadConfig.getVadType() == 1) {
                if (rawData != null) {
                    String size = this.asrManager.mLstmVad.sendAudioData(rawData, rawData.length, frameType, 1);
                    LogUtil.log("AsrTranslateManager", "sendAudioData,addAudioDataResult:" + size);
                    // sendAudioData returns an empty string on success; any non-empty text is
                    // reported as error 3208 with that text, and the VAD thread is shut down
                    // before anything is forwarded.
                    if (!TextUtils.isEmpty(size)) {
                        synchronized (this.asrManager.mPreprocessListenerLock) {
                            if (this.asrManager.mPreprocessListener != null) {
                                this.asrManager.mPreprocessListener.onVadError(this.asrManager.mSequenceId, 3208, size, ErrorHint.getHint(3208));
                            }
                        }

                        this.asrManager.quitVadThread();
                        return true;
                    }

                    int datalen = this.asrManager.mLstmVad.getWavLength();
                    boolean eosVoicePack = false;
                    // Strategy 1 caches this frame, then encodes over the whole cache once it
                    // holds at least one entry; that result becomes this method's return value.
                    if (this.asrManager.mAsrStrategy == 1) {
                        this.asrManager.cacheVadFrame(datalen, frameType);
                        if (this.asrManager.mVadFrameCacheList != null) {
                            int cacheVadFrameSize = this.asrManager.mVadFrameCacheList.size();
                            if (cacheVadFrameSize > 0) {
                                return this.asrManager.accumulateAndEncode(cacheVadFrameSize, type);
                            }
                        }
                    } else if (this.asrManager.mAsrStrategy == 2) {
                        // Strategy 2 streams VAD output straight to the engine; a last package
                        // (negative frameType) is sent with the end flag set and skips the
                        // listener, and frameType 0 forwards nothing.
                        if (this.asrManager.mAsrMode == 1) {
                            if (datalen > 0) {
                                short[] bytes = this.asrManager.mLstmVad.getWavData();
                                if (frameType < 0) {
                                    if (this.asrManager.mButterflyEngine != null) {
                                        this.asrManager.mButterflyEngine.receiveData(bytes, datalen, true);
                                    }
                                } else if (frameType > 0) {
                                    // Reports each VAD frame type to onSentenceBegin in order and
                                    // stops at the first end-of-speech frame, so later frames go
                                    // unreported and the engine gets this data with the end flag
                                    // set.
                                    int cacheVadFrameSize1 = this.asrManager.mLstmVad.getVadFrameNum();

                                    int audioData;
                                    for (audioData = 0; audioData < cacheVadFrameSize1; ++audioData) {
                                        String bytes1 = this.asrManager.mLstmVad.getFrameType(audioData);
                                        this.asrManager.onSentenceBegin(bytes1);
                                        if (VadFrame.isEosFrame(bytes1)) {
                                            eosVoicePack = true;
                                            break;
                                        }
                                    }

                                    // The null check and the callback sit under the listener lock,
                                    // so code that takes the same lock cannot change the listener
                                    // between them.
                                    synchronized (this.asrManager.mPreprocessListenerLock) {
                                        if (this.asrManager.mPreprocessListener != null) {
                                            this.asrManager.mPreprocessListener.onVadAudioGenerate(bytes);
                                        }
                                    }

                                    if (this.asrManager.mButterflyEngine != null) {
                                        this.asrManager.mButterflyEngine.receiveData(bytes, datalen, eosVoicePack);
                                    }

                                    return true;
                                }
                            }
                        } else if (this.asrManager.mAsrMode == 2 && datalen > 0) {
                            short[] bytes = this.asrManager.mLstmVad.getWavData();
                            if (frameType < 0) {
                                if (this.asrManager.mButterflyEngine != null) {
                                    this.asrManager.mButterflyEngine.receiveData(bytes, datalen, true);
                                }
                            } else if (frameType > 0) {
                                int type2 = this.asrManager.mLstmVad.getVadFrameNum();

                                for (int i = 0; i < type2; ++i) {
                                    String typeDesc = this.asrManager.mLstmVad.getFrameType(i);
                                    this.asrManager.onSentenceBegin(typeDesc);
                                }

                                synchronized (this.asrManager.mPreprocessListenerLock) {
                                    if (this.asrManager.mPreprocessListener != null) {
                                        this.asrManager.mPreprocessListener.onVadAudioGenerate(bytes);
                                    }
                                }

                                if (this.asrManager.mButterflyEngine != null) {
                                    this.asrManager.mButterflyEngine.receiveData(bytes, datalen, false);
                                }
                            }
                        }
                    } else if (this.asrManager.mAsrStrategy == 3) {
                        this.asrManager.cacheVadFrame(datalen, frameType);
                        if (this.asrManager.mVadFrameCacheList != null) {
                            int cacheSize = this.asrManager.mVadFrameCacheList.size();
                            if (cacheSize > 0) {
                                return this.asrManager.accumulateAndEncodeForMixed(cacheSize, type);
                            }
                        }
                    }
                }
            } else {
                // The detector takes the low bit of arg1 as the last-package flag (3 gives 1, 2
                // gives 0) and gets the manager as its callback with its strategy, mode and
                // sequence id.
                int lastPackFlag = (type & 1) != 0 ? 1 : 0;
                this.asrManager.mVoiceDetector.detect(rawData, lastPackFlag, this.asrManager, null, this.asrManager.mAsrStrategy, this.asrManager.mAsrMode, this.asrManager.mSequenceId);
            }
        }

        return true;
    }

    final AsrTranslateManager asrManager;
}
