package com.evrovan.speech.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次方法调用的记录（调用日志 JSONArray 的元素）
 */
public class MethodInvokeInfo {
    private final String tag;
    private final String method;
    private final long time;
    private final String info;

    public MethodInvokeInfo(String tag, String method, long time) {
        this(tag, method, time, null);
    }

    public MethodInvokeInfo(String tag, String method, long time, String info) {
        this.tag = tag;
        this.method = method;
        this.time = time;
        this.info = info;
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject().put("tag", tag).put("method", method).put("time", time);
            if (info != null) {
                obj.put("info", info);
            }
            return obj.toString();
        } catch (JSONException e) {
            return tag + "#" + method + "@" + time;
        }
    }
}
