package com.evrovan.speech.utils;

import java.util.List;

/**
 * 数组拼接
 */
public class ShortByteUtil {
    /** 按顺序拼接，跳过 null；列表为空时返回 null */
    public static byte[] byteMergerAll(List<byte[]> chunks) {
        if (chunks == null || chunks.isEmpty()) {
            return null;
        }
        int length = 0;
        for (byte[] chunk : chunks) {
            length += chunk != null ? chunk.length : 0;
        }
        byte[] merged = new byte[length];
        int pos = 0;
        for (byte[] chunk : chunks) {
            if (chunk != null) {
                System.arraycopy(chunk, 0, merged, pos, chunk.length);
                pos += chunk.length;
            }
        }
        return merged;
    }

    public static short[] shortMergerAll(List<short[]> chunks) {
        if (chunks == null || chunks.isEmpty()) {
            return null;
        }
        int length = 0;
        for (short[] chunk : chunks) {
            length += chunk != null ? chunk.length : 0;
        }
        short[] merged = new short[length];
        int pos = 0;
        for (short[] chunk : chunks) {
            if (chunk != null) {
                System.arraycopy(chunk, 0, merged, pos, chunk.length);
                pos += chunk.length;
            }
        }
        return merged;
    }
}
