package com.evrovan.speech.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存一次识别的音频（调试用）：类型 1 为原始录音，2 为 VAD 输出。storeDataToStream 追加 PCM，
 * storePcm 把累积的 PCM 写成 WAV 文件并返回文件名。
 */
public class AudioSaver {
    private static final String[] PATHS = new String[3];
    private static final OutputStream[] STREAMS = new OutputStream[3];
    private static final File[] FILES = new File[3];

    public static synchronized void init(String pcmPath, String vadPath) {
        PATHS[1] = pcmPath;
        PATHS[2] = vadPath;
    }

    public static synchronized void storeDataToStream(int type, short[] data) throws IOException {
        if (data == null || PATHS[type] == null) {
            return;
        }
        if (STREAMS[type] == null) {
            File dir = new File(PATHS[type]);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            FILES[type] = new File(dir, "voice_" + type + ".pcm");
            STREAMS[type] = new FileOutputStream(FILES[type]);
        }
        byte[] bytes = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            bytes[2 * i] = (byte) data[i];
            bytes[2 * i + 1] = (byte) (data[i] >> 8);
        }
        STREAMS[type].write(bytes);
    }

    /** 结束类型 type 的 PCM，加上 WAV 头另存，返回 WAV 文件名；没有数据时返回 null */
    public static synchronized String storePcm(int type, int sampleRate) {
        if (STREAMS[type] == null) {
            return null;
        }
        try {
            STREAMS[type].close();
            File pcm = FILES[type];
            String name = "voice_" + System.currentTimeMillis() + ".wav";
            byte[] data = java.nio.file.Files.readAllBytes(pcm.toPath());
            try (OutputStream out = new FileOutputStream(new File(pcm.getParentFile(), name))) {
                out.write(wavHeader(data.length, sampleRate));
                out.write(data);
            }
            pcm.delete();
            return name;
        } catch (IOException e) {
            return null;
        } finally {
            STREAMS[type] = null;
        }
    }

    private static byte[] wavHeader(int dataLength, int sampleRate) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataLength);
        return b.array();
    }
}
