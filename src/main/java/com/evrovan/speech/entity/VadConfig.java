/*
 * Holds a VAD type number and an optional LstmVadConfig. The only constructor takes just the type,
 * so the LSTM config stays null until setLstmVadConfig is called.
 */
package com.evrovan.speech.entity;

public class VadConfig {

    /**
     * VAD 类型
     */
    private int vadType;

    /**
     * LSTM VAD 参数配置实体类
     */
    private LstmVadConfig mLstmVadConfig;

    public int getVadType() {
        return vadType;
    }

    public void setVadType(int vadType) {
        this.vadType = vadType;
    }

    public LstmVadConfig getLstmVadConfig() {
        return mLstmVadConfig;
    }

    public void setLstmVadConfig(LstmVadConfig mLstmVadConfig) {
        this.mLstmVadConfig = mLstmVadConfig;
    }

    public VadConfig(int vadType) {
        this.vadType = vadType;
    }
}
