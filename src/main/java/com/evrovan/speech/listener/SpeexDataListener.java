package com.evrovan.speech.listener;

/**
 * Receives Speex-encoded bytes, keyed by speexID, as the recording produces them.
 */
public interface SpeexDataListener {

    /**
     * 录音Speex的数据回调
     *
     * @param speexID           录音ID
     * @param speexEncodeBuffer 录音生成Speex的数组
     */
    void onSpeexDataReceived(int speexID, byte[] speexEncodeBuffer);

}
