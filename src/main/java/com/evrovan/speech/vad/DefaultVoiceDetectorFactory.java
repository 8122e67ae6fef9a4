package com.evrovan.speech.vad;

import com.evrovan.speech.listener.PreprocessListener;
import com.evrovan.speech.utils.ErrorHint;
import com.evrovan.speech.utils.WavUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 能量 VAD：按帧计算音量，连续几帧超过门限为句首，静音达到句尾等待时长为句尾。
 * 时间按采样数计算。首次检测到语音时通知 PreprocessListener.onVadFirstDetected；
 * 开头的静音超过 maxBeginSilenceMs 时报 3201（未检测到有效语音）。
 */
public class DefaultVoiceDetectorFactory {

    /**
     * @param listener          预处理监听（首次检测到语音的通知）
     * @param sampleRate        采样率
     * @param frameSamples      帧长（采样数）
     * @param beginPaddingMs    句首之前保留的音频
     * @param maxBeginSilenceMs 开头最长静音，超过即报 3201
     * @param endWaitPolicy     句尾等待策略
     * @param maxVoiceMs        会话最长时长，超过即结束当前句子并停止检测
     * @param endPaddingMs      （未用）句尾之后保留的音频，句尾本身已含等待的静音
     * @param beginTimeoutError 是否报开头静音超时
     */
    public static IVoiceDetector create(PreprocessListener listener, int sampleRate, int frameSamples,
                                        int beginPaddingMs, int maxBeginSilenceMs,
                                        DynamicVoiceEndWaitPolicy endWaitPolicy,
                                        long maxVoiceMs, int endPaddingMs, boolean beginTimeoutError) {
        return new EnergyVoiceDetector(listener, sampleRate, frameSamples, beginPaddingMs, maxBeginSilenceMs,
                endWaitPolicy, maxVoiceMs, beginTimeoutError);
    }

    private static class EnergyVoiceDetector implements IVoiceDetector {
        /** 语音帧的音量门限（分贝，见 WavUtil.getVoiceDecibel） */
        private static final double VOICE_DB = 45;
        /** 句首需要的连续语音帧数 */
        private static final int BEGIN_FRAMES = 3;

        private final PreprocessListener mListener;
        private final int mSampleRate;
        private final int mFrameSamples;
        private final int mPaddingFrames;
        private final long mMaxBeginSilenceSamples;
        private final DynamicVoiceEndWaitPolicy mPolicy;
        private final long mMaxSamples;
        private final boolean mBeginTimeoutError;

        private final short[] mFrame;
        private int mFrameFill;
        private long mSampleNo;
        private final List<short[]> mPending = new ArrayList<>();
        private int mVoicedRun;
        private boolean mInVoice;
        private boolean mEverVoiced;
        private boolean mDone;
        private long mSentenceBegin;
        private long mSilenceSamples;

        EnergyVoiceDetector(PreprocessListener listener, int sampleRate, int frameSamples, int beginPaddingMs,
                            int maxBeginSilenceMs, DynamicVoiceEndWaitPolicy policy,
                            long maxVoiceMs, boolean beginTimeoutError) {
            mListener = listener;
            mSampleRate = sampleRate;
            mFrameSamples = frameSamples;
            mPaddingFrames = (int) ((long) beginPaddingMs * sampleRate / 1000 / frameSamples);
            mMaxBeginSilenceSamples = (long) maxBeginSilenceMs * sampleRate / 1000;
            mPolicy = policy;
            mMaxSamples = maxVoiceMs > 0 ? maxVoiceMs * sampleRate / 1000 : Long.MAX_VALUE;
            mBeginTimeoutError = beginTimeoutError;
            mFrame = new short[frameSamples];
        }

        @Override
        public synchronized void detect(short[] pcm, int lastPackFlag, VadListener vadListener, Object extra,
                                        int asrStrategy, int asrMode, int sequenceId) {
            if (mDone) {
                return;
            }
            List<short[]> voice = new ArrayList<>();
            int flags = 0;
            long chunkBegin = mSampleNo;
            int length = pcm != null ? pcm.length : 0;
            for (int i = 0; i < length; ) {
                int n = Math.min(mFrameSamples - mFrameFill, length - i);
                System.arraycopy(pcm, i, mFrame, mFrameFill, n);
                mFrameFill += n;
                i += n;
                if (mFrameFill < mFrameSamples) {
                    break;
                }
                mFrameFill = 0;
                short[] frame = mFrame.clone();
                boolean voiced = WavUtil.getVoiceDecibel(frame) >= VOICE_DB;
                mSampleNo += mFrameSamples;
                if (!mInVoice) {
                    mPending.add(frame);
                    mVoicedRun = voiced ? mVoicedRun + 1 : 0;
                    if (mVoicedRun >= BEGIN_FRAMES) {
                        // 句首：带上之前的语音帧和保留的音频
                        mInVoice = true;
                        mSilenceSamples = 0;
                        int keep = Math.min(mPending.size(), BEGIN_FRAMES + mPaddingFrames);
                        voice.addAll(mPending.subList(mPending.size() - keep, mPending.size()));
                        mPending.clear();
                        chunkBegin = mSampleNo - (long) keep * mFrameSamples;
                        mSentenceBegin = chunkBegin;
                        flags |= VoiceFlags.BEGIN;
                        if (!mEverVoiced) {
                            mEverVoiced = true;
                            if (mListener != null) {
                                mListener.onVadFirstDetected(sequenceId);
                            }
                        }
                    } else {
                        while (mPending.size() > BEGIN_FRAMES + mPaddingFrames) {
                            mPending.remove(0);
                        }
                        if (!mEverVoiced && mBeginTimeoutError && mSampleNo >= mMaxBeginSilenceSamples) {
                            mDone = true;
                            vadListener.onVadError(ErrorHint.getHint(3201), 3201, "vad speech timeout", null, extra);
                            return;
                        }
                    }
                    continue;
                }
                if (voice.isEmpty() && flags == 0) {
                    chunkBegin = mSampleNo - mFrameSamples;
                }
                voice.add(frame);
                mSilenceSamples = voiced ? 0 : mSilenceSamples + mFrameSamples;
                long voiceMs = (mSampleNo - mSentenceBegin) * 1000 / mSampleRate;
                boolean tooLong = mSampleNo >= mMaxSamples;
                if (tooLong || mSilenceSamples * 1000 / mSampleRate >= mPolicy.endWaitMs(voiceMs)) {
                    // 句尾：本句结束，交出这一段；短时识别到此停止检测，长时识别继续检测下一句
                    vadListener.onNewVoiceDetected(merge(voice), flags | VoiceFlags.END, chunkBegin, mSampleNo, extra);
                    voice.clear();
                    flags = 0;
                    mInVoice = false;
                    mVoicedRun = 0;
                    if (tooLong || asrMode == 1) {
                        mDone = true;
                        return;
                    }
                }
            }
            boolean sessionEnd = (lastPackFlag & 1) != 0;
            if (mInVoice && (sessionEnd || !voice.isEmpty())) {
                if (sessionEnd) {
                    flags |= VoiceFlags.END | VoiceFlags.MANUAL_END;
                    mInVoice = false;
                    mDone = true;
                }
                vadListener.onNewVoiceDetected(merge(voice), flags, chunkBegin, mSampleNo, extra);
            } else if (sessionEnd) {
                mDone = true;
                vadListener.onNoVoiceDetected(true, extra);
            }
        }

        private static short[] merge(List<short[]> frames) {
            int length = 0;
            for (short[] f : frames) {
                length += f.length;
            }
            short[] out = new short[length];
            int pos = 0;
            for (short[] f : frames) {
                System.arraycopy(f, 0, out, pos, f.length);
                pos += f.length;
            }
            return out;
        }
    }

    private static final class VoiceFlags {
        static final int BEGIN = 1;
        static final int END = 2;
        static final int MANUAL_END = 4;
    }

    /**
     * 句尾等待时长：句子结束前需要的静音时长。短时识别 1170 ms，长时识别（连续分句）880 ms；
     * 句子越长等待越短，最短为一半。
     */
    public static class DynamicVoiceEndWaitPolicy {
        private final long mBaseWaitMs;

        private DynamicVoiceEndWaitPolicy(long baseWaitMs) {
            mBaseWaitMs = baseWaitMs;
        }

        /** @param asrMode 1 短时，2 长时 */
        public static DynamicVoiceEndWaitPolicy create(int asrMode) {
            return new DynamicVoiceEndWaitPolicy(asrMode == 2 ? 880 : 1170);
        }

        /** 已说了 voiceMs 毫秒后，判定句尾所需的静音毫秒数 */
        public long endWaitMs(long voiceMs) {
            return Math.max(mBaseWaitMs / 2, mBaseWaitMs - voiceMs / 10);
        }
    }
}
