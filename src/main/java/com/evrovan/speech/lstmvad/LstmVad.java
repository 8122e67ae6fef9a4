/*
 * Wraps a native VAD behind a long handle returned by the native init, so init must run first.
 * Every other method checks that the handle is positive; if not, it returns a neutral value (0, an
 * empty string, null or a marker text) or does nothing. Each native call catches
 * UnsatisfiedLinkError, prints the stack trace and returns the same kind of neutral value, so a
 * missing library shows up as empty results rather than an exception.
 */
package com.evrovan.speech.lstmvad;

public class LstmVad {

    /**
     * Native state handle; 0 means not initialized or already released, and any value of 0 or less
     * turns every call into a no-op.
     */
    private long handle;

    public LstmVad() {
        this.handle = 0;
    }

    /**
     * Returns the new handle; if linking fails, the handle keeps its previous value, which is 0 on
     * a fresh instance.
     */
    public long init(String modelPath, String cfgPath) {
        try {
            this.handle = nativeInit(modelPath, cfgPath);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return this.handle;
    }

    public String sendAudioData(short[] audioData, int offset, int size, int type) {
        // Both failure paths return fixed marker texts instead of a frame label, so callers cannot
        // tell them apart from results by type alone.
        if (this.handle <= 0) {
            return "handle<=0";
        }
        try {
            return addWavData(this.handle, audioData, offset, size, type);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return "addWavData,UnsatisfiedLinkError";
        }
    }

    public void restart() {
        if (this.handle > 0) {
            try {
                restart(this.handle);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    public int getVadFrameNum() {
        if (this.handle <= 0) {
            return 0;
        }
        try {
            return getVadFrameNum(this.handle);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The empty string returned on failure fails VadFrame.isFrameAvailable, so such frames are
     * treated as non-speech.
     */
    public String getFrameType(int index) {
        if (this.handle <= 0) {
            return "";
        }
        try {
            return getFrameType(this.handle, index);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getWavLength() {
        if (this.handle <= 0) {
            return 0;
        }
        try {
            return getWavLength(this.handle);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return 0;
        }
    }

    public short[] getWavData() {
        if (this.handle <= 0) {
            return null;
        }
        try {
            return getWavData(this.handle);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setSilenceNumForEos(int number) {
        if (this.handle > 0) {
            try {
                resetFnum(number, this.handle);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        if (this.handle > 0) {
            try {
                release(this.handle);
                // Reset only after the native release returns, so a link failure leaves the handle
                // set and a later release call tries again.
                this.handle = 0L;
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    private static native void resetFnum(int nFnum, long handle);

    private static native long nativeInit(String pathModel, String pathCfg);

    private static native String addWavData(long handle, short[] wavData, int dataLen, int voiceLen, int check);

    private static native void restart(long handle);

    private static native int getVadFrameNum(long handle);

    private static native String getFrameType(long handle, int index);

    private static native int getWavLength(long handle);

    private static native void release(long handle);

    private static native short[] getWavData(long handle);

}
