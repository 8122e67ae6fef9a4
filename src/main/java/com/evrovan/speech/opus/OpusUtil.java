package com.evrovan.speech.opus;

import com.evrovan.speech.utils.LogUtil;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

/**
 * Opus 编码（Concentus，纯 Java）：每次编码一帧 20 ms（16 kHz 下 320 个采样）。
 * 码率固定（CBR），每帧的字节数相同，服务端按固定长度切分拼接在一起的帧。
 */
public class OpusUtil {
    private static final String TAG = "OpusUtil";
    /** 固定码率 16 kbit/s：20 ms 一帧 40 字节 */
    private static final int BITRATE = 16000;

    private OpusEncoder mEncoder;
    private int mFrameBytes;

    /**
     * @param sampleRate 采样率
     * @param channels   声道数
     * @param complexity 编码复杂度 0-10
     */
    public int createOpusEncoder(int sampleRate, int channels, int complexity) {
        try {
            mEncoder = new OpusEncoder(sampleRate, channels, OpusApplication.OPUS_APPLICATION_VOIP);
            mEncoder.setBitrate(BITRATE);
            mEncoder.setUseVBR(false);
            mEncoder.setComplexity(complexity);
            mFrameBytes = BITRATE / 8 / 50;
            return 0;
        } catch (OpusException e) {
            LogUtil.loge(TAG, "createOpusEncoder failed:" + e.getMessage());
            mEncoder = null;
            return -1;
        }
    }

    /** 编码一帧，返回这一帧的 Opus 包；失败返回 null */
    public byte[] getOpusEncodeBytes(short[] pcm, int frameSize) {
        if (mEncoder == null || pcm == null) {
            return null;
        }
        byte[] out = new byte[mFrameBytes];
        try {
            int len = mEncoder.encode(pcm, 0, frameSize, out, 0, out.length);
            if (len == out.length) {
                return out;
            }
            byte[] packet = new byte[Math.max(len, 0)];
            System.arraycopy(out, 0, packet, 0, packet.length);
            return packet;
        } catch (OpusException e) {
            LogUtil.loge(TAG, "opus encode failed:" + e.getMessage());
            return null;
        }
    }
}
