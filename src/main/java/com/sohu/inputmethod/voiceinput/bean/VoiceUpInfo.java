/*
 * Records the timing of one voice-input session and turns pairs of timestamps into delays.
 * setStartTime opens a session by storing the id, mode and start time. Every other setter ignores
 * calls whose id differs from that stored id, so events tagged with an earlier session's id cannot
 * overwrite the current one. Setting the audio-init, first-packet or end-packet time recomputes
 * the matching delay at once, so the VAD and audio-stop times must be set before the packet times
 * they are measured against.
 */
package com.sohu.inputmethod.voiceinput.bean;

public class VoiceUpInfo {
    private static final String LONG_MODE = "L";
    private static final String SHORT_MODE = "S";
    /**
     * Delay sentinels: -1 means the packet time was never set. -2, which both constants below
     * share, means the reference event was never recorded or the packet came before it.
     */
    private static final int CANCEL_VOICE = -1;
    private static final int END_BEFORE_STOP = -2;
    private static final int FIRST_BEFORE_VAD = -2;
    private int mId;
    private String mMode;
    private boolean mIsAudioInitStart;
    private long mStartTime;
    private long mInitDelay;
    private long mAudioInitTime;
    private long mVadFirstTime;
    private long mFirstPkgDelay;
    private long mFirstPkgTime;
    private long mEndPkgDelay;
    private long mEndPkgTime;
    private long mAudioStopTime;
    private int mErrorCode;

    public VoiceUpInfo() {
    }

    public int getId() {
        return mId;
    }

    public String getMode() {
        return mMode;
    }

    public boolean isAudioInitStart() {
        return mIsAudioInitStart;
    }

    public long getInitDelay() {
        return mInitDelay;
    }

    public long getFirstPkgDelay() {
        if (mFirstPkgDelay == 0) {
            return CANCEL_VOICE;
        }
        return mFirstPkgDelay;
    }

    public long getEndPkgDelay() {
        if (mEndPkgDelay == 0) {
            return CANCEL_VOICE;
        }
        return mEndPkgDelay;
    }

    private void setVoiceSdkStartDelay() {
        // Example: start 1000 ms and audio init 1150 ms give an init delay of 150.
        mInitDelay = mAudioInitTime - mStartTime;
    }

    private void setFirstPkgDelay() {
        // Example cases: a first-packet time of 0 gives -1. A VAD time of 0, or a packet at 1200
        // before VAD at 1300, gives -2. A packet at 1500 after VAD at 1300 gives 200.
        if (mFirstPkgTime == 0) {
            mFirstPkgDelay = CANCEL_VOICE;
        } else if (mVadFirstTime == 0 || mFirstPkgTime < mVadFirstTime) {
            mFirstPkgDelay = FIRST_BEFORE_VAD;
        } else {
            mFirstPkgDelay = mFirstPkgTime - mVadFirstTime;
        }
    }

    private static final String ERROR_TYPE_INIT_OVERTIME = "启动超时";
    private static final String ERROR_TYPE_FIRST_PKG_OVERTIME = "首包超时";
    private static final String ERROR_TYPE_END_PKG_OVERTIME = "尾包超时";

    private void setEndPkgDelay() {
        // Same rules against the audio-stop time, e.g. stop at 2000 and end packet at 2350 give
        // 350.
        if (mEndPkgTime == 0) {
            mEndPkgDelay = CANCEL_VOICE;
        } else if (mAudioStopTime == 0 || mEndPkgTime < mAudioStopTime) {
            mEndPkgDelay = END_BEFORE_STOP;
        } else {
            mEndPkgDelay = mEndPkgTime - mAudioStopTime;
        }
    }

    public void setAudioInitStart(int id, boolean isAudioInitStart) {
        if (id != mId) {
            return;
        }
        mIsAudioInitStart = isAudioInitStart;
    }


    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(int id, int type, long startTime) {
        // Only this setter assigns mId; times recorded for an earlier session keep their values
        // until they are set again.
        mId = id;
        // Type 1 selects short mode "S"; any other type, including 0, selects long mode "L".
        if (type == 1) {
            mMode = SHORT_MODE;
        } else {
            mMode = LONG_MODE;
        }
        mStartTime = startTime;
    }

    public void setAudioInitTime(int id, long audioInitTime) {
        if (id != mId) {
            return;
        }
        mAudioInitTime = audioInitTime;
        setVoiceSdkStartDelay();
    }

    public void setVadFirstTime(int id, long vadFirstTime) {
        if (id != mId) {
            return;
        }
        mVadFirstTime = vadFirstTime;
    }

    public long getFirstPkgTime() {
        return mFirstPkgTime;
    }

    public void setFirstPkgTime(int id, long firstPkgTime) {
        if (id != mId) {
            return;
        }
        mFirstPkgTime = firstPkgTime;
        setFirstPkgDelay();
    }

    public void setAudioStopTime(int id, long audioStopTime) {
        if (id != mId) {
            return;
        }
        mAudioStopTime = audioStopTime;
    }

    public void setEndPkgTime(int id, long endPkgTime) {
        if (id != mId) {
            return;
        }
        mEndPkgTime = endPkgTime;
        setEndPkgDelay();
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int id, int errorCode) {
        if (id != mId) {
            return;
        }
        mErrorCode = errorCode;
    }
}
