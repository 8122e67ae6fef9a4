/*
 * Wraps a native punctuation engine in one shared instance that keeps a single native handle. init
 * must store a positive handle first; until then reset and process return -1 and release does
 * nothing. processPunctuationInText feeds a bean's source text through process and writes the
 * UTF-8 decoded result and the elapsed time back into that same bean. Exceptions thrown by native
 * calls are printed and swallowed, so callers see only the returned codes.
 */
package com.evrovan.speech.punctuator;

import android.text.TextUtils;

import com.evrovan.speech.utils.LogUtil;

import java.io.UnsupportedEncodingException;

public class Punctuator {
    private static final String TAG = Punctuator.class.getSimpleName();

    private static Punctuator mInstance = null;
    public static volatile boolean isPunctuatorInited = false;
    private Punctuator() {

    }
    /**
     * Zero means no native engine; release sets it back to 0 only after the native release returns
     * without throwing.
     */
    private long handle = 0;

    public static Punctuator getInstance() {
        if (mInstance == null) {
            synchronized (Punctuator.class) {
                if (mInstance == null) {
                    mInstance =  new Punctuator();
                }
            }
        }
        return mInstance;
    }

    public long init(String modelConfig, String modelDir) {
        try {
            // If the native call throws, the previous handle value is kept and returned.
            handle = nativeInit(modelConfig, modelDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handle;
    }

    public int reset() {
        int result = -1;
        if (handle <= 0) {
            return result;
        }

        try {
            result = nativeReset(handle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int process(String input, byte[] result, int[] outlen) {
        int ret = -1;
        if (handle <= 0) {
            return ret;
        }

        try {
            ret = nativeDoIt(handle, input, result, outlen);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public void release() {
        if (handle > 0) {
            try {
                nativeRelease(handle);
                handle = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 为识别结果处理标点
     * @param bean 为识别结果填充的bean
     * @return 填充了加标点结果的bean
     */
    public ProcessPuncBean processPunctuationInText(ProcessPuncBean bean) {
        if (bean == null) {
            return bean;
        }
        String str = bean.getSrcText();
        if (TextUtils.isEmpty(str)) {
            return bean;
        }
        // The output buffer gets twice the source's byte length in the default charset, e.g. 10
        // bytes gives 20; result_len[0] passes that capacity in and carries the written length
        // back.
        final int textLength = str.getBytes().length;
        int[] result_len = {textLength * 2};
        byte[] result = new byte[result_len[0]];
        long endTime = System.currentTimeMillis();
        int res = process(str, result, result_len);
        // On a negative code the bean comes back with its converted text and process time
        // untouched.
        if (res < 0) {
            LogUtil.loge(TAG, "processPunctuationInText处理失败，result:" + res);
            return bean;
        } else {
            bean.setProcessTime(System.currentTimeMillis() - endTime);
        }

        // Only the first result_len[0] bytes hold output, so they are copied out before decoding;
        // a failed decode leaves an empty converted text.
        byte[] result_byte = new byte[result_len[0]];
        System.arraycopy(result, 0, result_byte, 0, result_len[0]);
        String str_with_pun = "";
        try {
            str_with_pun = new String(result_byte, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bean.setConvertText(str_with_pun);

        return bean;
    }

    private static native long nativeInit(String modelConfig, String modelDir);
    private static native int nativeReset(long handle);
    private static native int nativeDoIt(long handle, String input, byte[] result, int[] outlen);
    private static native void nativeRelease(long handle);
}
