/*
 * Creates a buffer object for a given data length, for buffer pooling.
 */
package com.evrovan.speech.utils;

/**
 * buffer池接口
 */

public interface IBufferFactory {
    Object newBuffer(int dataLength);
}
