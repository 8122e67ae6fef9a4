package com.evrovan.speech.utils;

import java.lang.reflect.Array;

/**
 * 环形缓冲区，元素类型由构造时的样例（Byte 或 Short）决定；写满时扩容，不丢数据。
 */
public class RingBuffer {
    private Object mData;
    private int mHead;
    private int mLength;

    public RingBuffer(int capacity, Object sample) {
        mData = sample instanceof Short ? new short[capacity] : new byte[capacity];
    }

    public synchronized int getLength() {
        return mLength;
    }

    public synchronized void write(Object src, int offset, int len) {
        int capacity = Array.getLength(mData);
        if (mLength + len > capacity) {
            Object bigger = Array.newInstance(mData.getClass().getComponentType(), Math.max(capacity * 2, mLength + len));
            copyOut(bigger, 0, mLength);
            mData = bigger;
            mHead = 0;
            capacity = Array.getLength(mData);
        }
        int tail = (mHead + mLength) % capacity;
        int first = Math.min(len, capacity - tail);
        System.arraycopy(src, offset, mData, tail, first);
        System.arraycopy(src, offset + first, mData, 0, len - first);
        mLength += len;
    }

    /** 读出最多 len 个元素，返回读出的个数 */
    public synchronized int read(Object dst, int offset, int len) {
        int n = Math.min(len, mLength);
        copyOut(dst, offset, n);
        mHead = (mHead + n) % Array.getLength(mData);
        mLength -= n;
        return n;
    }

    private void copyOut(Object dst, int offset, int n) {
        int capacity = Array.getLength(mData);
        int first = Math.min(n, capacity - mHead);
        System.arraycopy(mData, mHead, dst, offset, first);
        System.arraycopy(mData, 0, dst, offset + first, n - first);
    }
}
