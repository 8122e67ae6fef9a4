package com.evrovan.speech.utils;

/**
 * Speex 编解码的本地接口（16 kHz 宽带，单声道）；本地库随公共库由 LoadSoHelper 加载。
 * mSpeexNative 是本地编码器/解码器的句柄。
 */
public class SpeexCodec {
    protected long mSpeexNative;

    protected void setSpeexNative(long handle) {
        mSpeexNative = handle;
    }

    /** @param mode 0 窄带，1 宽带；@param quality 质量 0-10 */
    protected native long createEncoder(int mode, int quality);

    protected native int encode(long handle, short[] lin, byte[] data);

    protected native int encodedSizeInBytes(long handle, int samples);

    protected native void destroyEncoder(long handle);

    protected native long createDecoder(int mode, int quality);

    protected native int decode(long handle, byte[] data, short[] lin);

    protected native int decodedSizeInSamples(long handle, int bytes);

    protected native void destroyDecoder(long handle);
}
