/*
 * Holds timing and success figures for a speech recognition session as plain values, with getters,
 * setters and a toString that prints every field. Every field starts at -1 until a setter stores a
 * value, so a reader can tell an untouched figure from a real zero by testing for -1.
 */
package com.evrovan.speech.entity;

public class AsrEffectInfo {
    /**
     * This is the only double field, and the class applies no range to it, so its scale is
     * whatever the setter's caller stores.
     */
    private double mRequestSuccessRate = -1;
    private long mStartCostTime = -1;
    /**
     * Cost fields are stored on their own, and nothing here computes them from the matching
     * request and response time points. Callers must keep the two consistent.
     */
    private long mFirstAvailableResponseCostTime = -1;

    private long mFirstAvailableRequestTime = -1;

    /**
     * This field is public, unlike the others, so code can write it directly as well as through
     * its setter.
     */
    public long mFirstAvailableResponseTime = -1;

    private long mLastRequestTime = -1;
    private long mLastResponseTime = -1;

    /**
     * Declared last, but toString prints it next to the other cost fields.
     */
    private long mLastResponseCostTime = -1;

    public long getLastRequestTime() {
        return mLastRequestTime;
    }

    public void setLastRequestTime(long mLastRequestTime) {
        this.mLastRequestTime = mLastRequestTime;
    }

    public long getLastResponseTime() {
        return mLastResponseTime;
    }

    public void setLastResponseTime(long mLastResponseTime) {
        this.mLastResponseTime = mLastResponseTime;
    }

    public long getFirstAvailableRequestTime() {
        return mFirstAvailableRequestTime;
    }

    public void setFirstAvailableRequestTime(long mFirstAvailableRequestTime) {
        this.mFirstAvailableRequestTime = mFirstAvailableRequestTime;
    }

    public long getFirstAvailableResponseTime() {
        return mFirstAvailableResponseTime;
    }

    public void setFirstAvailableResponseTime(long mFirstAvailableResponseTime) {
        this.mFirstAvailableResponseTime = mFirstAvailableResponseTime;
    }

    public double getRequestSuccessRate() {
        return mRequestSuccessRate;
    }

    public void setRequestSuccessRate(double mRequestSuccessRate) {
        this.mRequestSuccessRate = mRequestSuccessRate;
    }

    public long getStartCostTime() {
        return mStartCostTime;
    }

    public void setStartCostTime(long mStartCostTime) {
        this.mStartCostTime = mStartCostTime;
    }

    public long getFirstAvailableResponseCostTime() {
        return mFirstAvailableResponseCostTime;
    }

    public void setFirstAvailableResponseCostTime(long mFirstAvailableResponseCostTime) {
        this.mFirstAvailableResponseCostTime = mFirstAvailableResponseCostTime;
    }

    public long getLastResponseCostTime() {
        return mLastResponseCostTime;
    }

    public void setLastResponseCostTime(long mLastResponseCostTime) {
        this.mLastResponseCostTime = mLastResponseCostTime;
    }

    /**
     * Prints fields in a different order from their declarations: all three cost fields come
     * first, then the four time points.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AsrEffectInfo{");
        sb.append("mRequestSuccessRate=").append(mRequestSuccessRate);
        sb.append(", mStartCostTime=").append(mStartCostTime);
        sb.append(", mFirstAvailableResponseCostTime=").append(mFirstAvailableResponseCostTime);
        sb.append(", mLastResponseCostTime=").append(mLastResponseCostTime);
        sb.append(", mFirstAvailableRequestTime=").append(mFirstAvailableRequestTime);
        sb.append(", mFirstAvailableResponseTime=").append(mFirstAvailableResponseTime);
        sb.append(", mLastRequestTime=").append(mLastRequestTime);
        sb.append(", mLastResponseTime=").append(mLastResponseTime);
        sb.append('}');
        return sb.toString();
    }
}
