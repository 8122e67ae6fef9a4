/*
 * Wraps three native gain-control routines so that a failure to link a native method is caught,
 * logged and turned into a -1 return instead of an UnsatisfiedLinkError. Callers get an integer
 * handle from initAgcSafely and then pass it, along with PCM sample buffers, to checkInfoSafely
 * and agcProcessSafely.
 */
package com.sohu.inputmethod.voice;

public class AgcUtil {
    static {
        System.loadLibrary("SogouAgc_v1");
    }

    public static int initAgcSafely(int agcMode, int scene) {
        // -1 is returned only when the native call cannot be linked; otherwise the native result
        // passes through unchanged, so -1 from the native side looks the same to callers.
        int ret = -1;
        try {
            ret = initAgc(agcMode, scene);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static int checkInfoSafely(int handler, short[] pcm, int size, float factorLow, float factorHigh, int[] info) {
        int ret = -1;
        try {
            ret = CheckInfo(handler, pcm, size, factorLow, factorHigh, info);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * in holds length samples to process; out and info are filled by the native side using the
     * handle from initAgcSafely.
     */
    public static int agcProcessSafely(int handler, short[] in, int length, short[] out, int[] info) {
        int ret = -1;
        try {
            ret = agcProcess(handler, in, length, out, info);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static native int initAgc(int agcMode, int scene);

    private static native int CheckInfo(int handler, short[] pcm, int size, float factorLow, float factorHigh, int[] pos);

    private static native int agcProcess(int handler, short[] in, int length, short[] out, int[] pos);
}
