package com.evrovan.speech.utils;

/**
 * 每次新建缓冲区
 */
public class NewBufferFactory {
    public static class ShortBufferFactory implements IBufferFactory {
        @Override
        public Object newBuffer(int dataLength) {
            return new short[dataLength];
        }
    }

    public static class ByteBufferFactory implements IBufferFactory {
        @Override
        public Object newBuffer(int dataLength) {
            return new byte[dataLength];
        }
    }
}
