/*
 * Wraps a native decoder handle held in the inherited mSpeexNative field and turns encoded bytes
 * into 16-bit PCM samples. The handle is created in the constructor and must be freed with
 * destroy; finalize frees it as a fallback and logs that destroy was skipped.
 */
package com.evrovan.speech.utils;

import android.util.Log;

/**
 * 语音解码器 属于门面类
 *
 */

public class SpeexDecoder extends SpeexCodec {
    public SpeexDecoder() {
        setSpeexNative(createDecoder(1, 7));
    }

    public int decode(byte[] data, short[] lin) {
        // Returns -1 once destroy has cleared the handle.
        if (mSpeexNative == 0L) {
            return -1;
        }
        return decode(mSpeexNative, data, lin);
    }

    public short[] decode(byte[] data) {
        // The output array is sized by the native size query; a non-positive size gives null.
        int size = decodedSizeInSamples(mSpeexNative, data.length);
        if (size <= 0) {
            return null;
        }
        short[] lin = new short[size];
        decode(data, lin);
        return lin;
    }

    public void destroy() {
        if (mSpeexNative != 0L) {
            destroyDecoder(mSpeexNative);
        }

        mSpeexNative = 0L;
    }

    @Override
    protected void finalize() throws Throwable {
        if (mSpeexNative != 0L) {
            Log.i("SpeexDecoder", "!!! SpeexDecoder finalize. Forget to call destroy !!!");
        }

        destroy();
        super.finalize();
    }
}
