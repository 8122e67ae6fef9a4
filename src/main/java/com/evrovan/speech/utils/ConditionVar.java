package com.evrovan.speech.utils;

/**
 * 在给定的锁上等待条件成立；调用方持有该锁，状态改变时 notify。
 */
public class ConditionVar {
    public interface ICondition {
        boolean satisfied();
    }

    private final Object mLock;
    private final ICondition mCondition;

    public ConditionVar(Object lock, ICondition condition) {
        mLock = lock;
        mCondition = condition;
    }

    public void waitCondition() {
        synchronized (mLock) {
            while (!mCondition.satisfied()) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
