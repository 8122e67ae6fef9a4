package com.evrovan.speech.entity;

import org.json.JSONArray;

import java.util.List;

/**
 * 带候选词（"ischuoyixia"）的短时识别回答：content 是一句话，wbest_array 给出各候选词的起止位置 {bg, ed}。
 */
public class ShortAsrCandidates {
    private int status;
    private String message;
    private int amount;
    private String content;
    private String doutuData;
    private List<String> hotwordinfo;
    private int wbest_amount;
    private JSONArray wbest_array;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDoutuData() {
        return doutuData;
    }

    public void setDoutuData(String doutuData) {
        this.doutuData = doutuData;
    }

    public void setHotwordinfo(List<String> hotwordinfo) {
        this.hotwordinfo = hotwordinfo;
    }

    public int getWbest_amount() {
        return wbest_amount;
    }

    public void setWbest_amount(int wbest_amount) {
        this.wbest_amount = wbest_amount;
    }

    public JSONArray getWbest_array() {
        return wbest_array;
    }

    public void setWbest_array(JSONArray wbest_array) {
        this.wbest_array = wbest_array;
    }
}
