/*
 * Mirrors the decoder: wraps a native encoder handle in mSpeexNative and turns PCM samples into
 * encoded bytes. destroy frees the handle and zeroes it, so repeat calls do nothing; finalize
 * calls destroy as a fallback.
 */
package com.evrovan.speech.utils;

/**
 * 语音编码器 属于门面类
 *
 */

public class SpeexEncoder extends SpeexCodec {

    public SpeexEncoder() {
        setSpeexNative(createEncoder(1, 7));
    }

    public int encode(short[] lin, byte[] data) {
        if (mSpeexNative == 0L) {
            return -1;
        }

        return encode(mSpeexNative, lin, data);
    }

    public byte[] encode(short[] lin) {
        // Buffer size comes from the native query for lin.length samples; non-positive means null
        // is returned.
        int size = encodedSizeInBytes(mSpeexNative, lin.length);
        if (size <= 0) {
            return null;
        }

        byte[] data = new byte[size];
        encode(lin, data);
        return data;
    }

    public void destroy() {
        if (mSpeexNative != 0L) {
            destroyEncoder(mSpeexNative);
        }

        mSpeexNative = 0L;
        LogUtil.log("SpeexEncoder", "destroy() mSpeexNative = 0");
    }

    @Override
    protected void finalize() throws Throwable {
        destroy();
        super.finalize();
    }
}
