package com.evrovan.speech.entity;

/**
 * 标点处理引擎配置：模型路径与语言代码
 */
public class ProcessPuncConfig {
    private final String punctuationModelPath;
    private final String languageCode;

    public ProcessPuncConfig(String punctuationModelPath, String languageCode) {
        this.punctuationModelPath = punctuationModelPath;
        this.languageCode = languageCode;
    }

    public String getPunctuationModelPath() {
        return punctuationModelPath;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
