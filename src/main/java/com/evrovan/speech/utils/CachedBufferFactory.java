package com.evrovan.speech.utils;

/**
 * 轮流复用固定个数、固定大小的缓冲区；长度不同时新建
 */
public class CachedBufferFactory {
    private static final int CACHE_COUNT = 8;

    public static class ShortBufferFactory implements IBufferFactory {
        private final short[][] mCache = new short[CACHE_COUNT][];
        private int mNext;

        public ShortBufferFactory(int bufferSize) {
            for (int i = 0; i < CACHE_COUNT; i++) {
                mCache[i] = new short[bufferSize];
            }
        }

        @Override
        public Object newBuffer(int dataLength) {
            if (dataLength != mCache[0].length) {
                return new short[dataLength];
            }
            short[] buffer = mCache[mNext];
            mNext = (mNext + 1) % CACHE_COUNT;
            return buffer;
        }
    }

    public static class ByteBufferFactory implements IBufferFactory {
        private final byte[][] mCache = new byte[CACHE_COUNT][];
        private int mNext;

        public ByteBufferFactory(int bufferSize) {
            for (int i = 0; i < CACHE_COUNT; i++) {
                mCache[i] = new byte[bufferSize];
            }
        }

        @Override
        public Object newBuffer(int dataLength) {
            if (dataLength != mCache[0].length) {
                return new byte[dataLength];
            }
            byte[] buffer = mCache[mNext];
            mNext = (mNext + 1) % CACHE_COUNT;
            return buffer;
        }
    }
}
