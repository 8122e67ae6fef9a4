/*
 * Exposes a native speech decoder through static Java wrappers. Each public method forwards its
 * arguments to a private native method of the same purpose and catches UnsatisfiedLinkError, so a
 * missing or unlinked library is reported in the log rather than thrown. initDecoder returns a
 * long handle that most other calls take as their first argument. The wake-up word and
 * callback-method-name setters take no handle. The int- and long-returning wrappers return -1 when
 * the native call cannot be linked.
 */
package com.evrovan.speech.butterfly;

import android.util.Log;

import com.evrovan.speech.utils.LogUtil;

import java.io.FileDescriptor;

/**
 * Static wrappers around the native decoder; a missing native library is logged
 * instead of being thrown to the caller.
 */
public class BFASRJNIInterface {
    /**
     * Used as the tag of every Log.e call and as the prefix of the LogUtil trace lines in
     * initDecoder, startDecode and stopDecode.
     */
    private static final String TAG = "BFASRJNIInterface";

    /**
     * Forwards the packet length for the decoder behind handle; on a link failure nothing changes
     * on the native side and the caller is not told.
     */
    public static void setBfjSetPacketLen(long handle, int iPacketLen) {
        try {
            bfjSetPacketLen(handle, iPacketLen);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to setBfjSetPacketLen");
            e.printStackTrace();
        }
    }

    public static void setBfjUseCommaEnabled(long handle, boolean enabled) {
        try {
            bfjUseCommaEnabled(handle, enabled);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to setBfjUseCommaEnabled");
            e.printStackTrace();
        }
    }

    public static void setBfjResetDecoderEnabled(long handle, boolean enabled) {
        try {
            bfjResetDecoderEnabled(handle, enabled);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to setBfjResetDecoderEnabled");
            e.printStackTrace();
        }
    }

    /**
     * Despite the set prefix, this only invokes bfjGetCallbackObj with the handle and discards
     * nothing, since the native method returns void.
     */
    public static void setBfjGetCallbackObj(long handle) {
        try {
            bfjGetCallbackObj(handle);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to setBfjGetCallbackObj");
            e.printStackTrace();
        }
    }

    /**
     * Hands the Java object to the native side for this handle, while the three setCallbackMethod
     * wrappers below supply method names as plain strings without a handle.
     */
    public static void setCallbackObject(long handle, Object callbackObject) {
        try {
            bfjSetCallbackObject(handle, callbackObject);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjSetCallbackObject");
            e.printStackTrace();
        }
    }

    /**
     * Only the method name crosses to native code; which object and decoder it applies to is not
     * given in this call.
     */
    public static void setCallbackMethodOnSpeechEnd(String methodName) {
        try {
            bfjSetCallbackMethodOnSpeechEnd(methodName);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjSetCallbackMethodOnSpeechEnd");
            e.printStackTrace();
        }
    }

    public static void setCallbackMethodOnResult(String methodName) {
        try {
            bfjSetCallbackMethodOnResult(methodName);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjSetCallbackMethodOnResult");
            e.printStackTrace();
        }
    }

    public static void setCallbackMethodOnWakeUp(String methodName) {
        try {
            bfjSetCallbackMethodOnWakeUp(methodName);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjSetCallbackMethodOnWakeUp");
            e.printStackTrace();
        }
    }

    /**
     * A link failure here is only logged, so a caller cannot tell from this method whether the
     * native side released anything for the handle.
     */
    public static void destroyDecoder(long handle) {
        try {
            bfjDecoderDestroy(handle);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjDecoderDestroy");
            e.printStackTrace();
        }
    }

    /**
     * The is_online flag is passed as the third native argument; on success the native return
     * value is the handle used by every per-decoder wrapper.
     */
    public static long initDecoder(FileDescriptor fileDescriptor, long startOffset, boolean is_online) {
        try {
            LogUtil.log(TAG + " #initDecoder(FileDescriptor fileDescriptor,long startOffset) ");
            return bfjDecoderInit(fileDescriptor, startOffset, is_online);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjDecoderInit");
            e.printStackTrace();
        }

        // Reached only after UnsatisfiedLinkError was caught, because the try block returns
        // directly on success.
        return -1;
    }

    /**
     * Returns whatever status the native start call gives, or -1 when it cannot be linked, the
     * same failure value as initDecoder and stopDecode.
     */
    public static int startDecode(long handle) {
        try {
            LogUtil.log(TAG + " # bfjStartDecode()");
            return bfjStartDecode(handle);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjStartDecode");
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * The buffer, the count of samples read into it and the has_more_data flag are passed
     * unchanged in that order; this wrapper does not check numReadSamples against buffer.length.
     */
    public static int setData(long handle, short[] buffer, int numReadSamples, boolean has_more_data) {
        try {

            return bfjSetData(handle, buffer, numReadSamples, has_more_data);
        } catch (UnsatisfiedLinkError e) {
            // Unlike the other wrappers this appends the error text to the message and prints no
            // stack trace.
            Log.e(TAG, "Failed to bfjSetData," + e);
        }

        return -1;
    }

    public static int stopDecode(long handle) {
        // Starts at -1 so that the link-failure path returns the same value as the other int
        // wrappers without a second return statement.
        int result = -1;
        try {
            LogUtil.log(TAG + " # stopDecode()");
            result = bfjStopDecode(handle);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjStopDecode");
            e.printStackTrace();
        }

        return result;
    }

    public static void setVadEnabled(long handle, boolean enabled) {
        try {
            bfjSetVadEnabled(handle, enabled);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to setVadEnabled");
            e.printStackTrace();
        }
    }

    /**
     * The two thresholds are passed positionally, iSpeechTh first and iSilenceTh second, to the
     * native method.
     */
    public static void setVadThreshold(long handle, int iSpeechTh, int iSilenceTh) {
        try {
            bfjSetVadThreshold(handle, iSpeechTh, iSilenceTh);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjSetVadThreshold");
            e.printStackTrace();
        }
    }

    /**
     * Takes only the word string, with no decoder handle; clearWakeUpWords below is the matching
     * call with no arguments.
     */
    public static void setWakeUpWords(String iWakeUpWords) {
        try {
            bfjSetWakeUpWords(iWakeUpWords);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjSetWakeUpWords");
            e.printStackTrace();
        }
    }

    public static void clearWakeUpWords() {
        try {
            bfjClearWakeUpWords();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjClearWakeUpWords");
            e.printStackTrace();
        }
    }

    /**
     * Forwards file_dir as the HTK directory for this handle; the log text on failure names
     * bfjSetSavePlp, so search logs for that string.
     */
    public static void setHTKDir(long handle, String file_dir) {
        try {
            bfjSetHTKDir(handle, file_dir);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjSetSavePlp");
            e.printStackTrace();
        }
    }

    public static void setUtterance(long handle, String utt_file) {
        try {
            bfjSetUtterance(handle, utt_file);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjSetUtterance");
            e.printStackTrace();
        }
    }

    public static void setWAVDir(long handle, String wav_file) {
        try {
            bfjSetWAVDir(handle, wav_file);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjSetWAVDir");
            e.printStackTrace();
        }
    }

    public static void setDoClientVadEnabled(long handle, boolean enabled) {
        try {
            bfjSetDoClientVadEnabled(handle, enabled);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to bfjSetDoClientVadEnabled");
            e.printStackTrace();
        }
    }

    public static void setAutoStopEnabled(long handle, boolean enabled) {
        try {
            bfjSetAutoStopEnabled(handle, enabled);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to setAutoStopEnabled");
            e.printStackTrace();
        }
    }

    /**
     * Each native method is bound when first called; if no loaded library supplies it, the JVM
     * throws UnsatisfiedLinkError, which is the only error the public wrappers catch.
     */
    private static native long bfjDecoderInit(FileDescriptor file_descriptor, long start, boolean setotline);

    private static native int bfjStartDecode(long handle);

    private static native int bfjStopDecode(long handle);

    /**
     * The Java signature must stay in step with the native implementation, since a mismatch
     * surfaces only at call time as UnsatisfiedLinkError.
     */
    private static native int bfjSetData(long handle, short[] buffer, int numReadSamples, boolean has_more_data);

    private static native void bfjDecoderDestroy(long handle);

    private static native void bfjSetCallbackObject(long handle, Object arg);

    private static native void bfjSetCallbackMethodOnSpeechEnd(String arg);

    private static native void bfjSetCallbackMethodOnResult(String arg);

    private static native void bfjSetCallbackMethodOnWakeUp(String arg);

    private static native void bfjSetVadEnabled(long handle, boolean vadEnabled);

    private static native void bfjSetVadThreshold(long handle, int iChannelNum, int iSpeechTh);

    private static native void bfjSetWakeUpWords(String iWakeUpWords);

    private static native void bfjClearWakeUpWords();

    private static native void bfjSetHTKDir(long handle, String HTK_file);

    /**
     * No public wrapper in this class forwards to this declaration or to bfjDecoderInitByPath
     * below.
     */
    private static native void bfjSetOutHandle(long handle, long out_handle);

    private static native void bfjSetUtterance(long handle, String utt_file);

    private static native void bfjSetWAVDir(long handle, String WAV_file);

    private static native void bfjSetDoClientVadEnabled(long handle, boolean vaddata);

    private static native void bfjSetAutoStopEnabled(long handle, boolean auto_stop);

    private static native long bfjDecoderInitByPath(String parent_dir, boolean is_hmm_mmi);

    /**
     * Parameter order here is handle then packet length, matching setBfjSetPacketLen above.
     */
    private static native void bfjSetPacketLen(long handle, int iPacketLen);

    private static native void bfjUseCommaEnabled(long handle, boolean enable);

    private static native void bfjResetDecoderEnabled(long handle, boolean reset);

    /**
     * Declared void, so setBfjGetCallbackObj has no value to return to its caller.
     */
    private static native void bfjGetCallbackObj(long handle);

}
