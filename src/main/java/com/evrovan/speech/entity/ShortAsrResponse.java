package com.evrovan.speech.entity;

import java.util.List;

/**
 * 短时识别的服务端回答：status 1 部分结果，2 最终结果；content 为候选句，首个最优。
 */
public class ShortAsrResponse {
    private int status;
    private String message;
    private int amount;
    private List<String> content;
    private String douTuData;
    private List<String> hotwordinfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getDouTuData() {
        return douTuData;
    }

    public void setDouTuData(String douTuData) {
        this.douTuData = douTuData;
    }

    public List<String> getHotwordinfo() {
        return hotwordinfo;
    }

    public void setHotwordinfo(List<String> hotwordinfo) {
        this.hotwordinfo = hotwordinfo;
    }
}
