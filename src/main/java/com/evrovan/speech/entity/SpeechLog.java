package com.evrovan.speech.entity;

/**
 * 一条待存入本地数据库（log 表）的日志
 */
public class SpeechLog {
    private final String level;
    private final String tag;
    private final String log;
    private final String insertTime;

    public SpeechLog(String level, String tag, String log, long insertTime) {
        this.level = level;
        this.tag = tag;
        this.log = log;
        this.insertTime = String.valueOf(insertTime);
    }

    public String getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getLog() {
        return log;
    }

    public String getInsertTime() {
        return insertTime;
    }
}
