package com.evrovan.speech.entity;

/**
 * LSTM VAD 参数配置：配置目录、数据目录和本地库目录
 */
public class LstmVadConfig {
    private final String configDir;
    private final String dataDir;
    private final String libsDir;

    public LstmVadConfig(String configDir, String dataDir, String libsDir) {
        this.configDir = configDir;
        this.dataDir = dataDir;
        this.libsDir = libsDir;
    }

    public String getConfigDir() {
        return configDir;
    }

    public String getDataDir() {
        return dataDir;
    }
}
