package com.evrovan.speech.utils;

import android.util.SparseArray;

/**
 * 错误码对应的提示语。init 选择提示语的文字：简体（默认）或繁体（注音输入法的繁体识别）。
 */
public class ErrorHint {
    private static final SparseArray<String[]> HINTS = new SparseArray<>();
    private static volatile boolean sSimplified = true;

    static {
        put(1000, "网络不可用", "網路不可用");
        put(1009, "网络异常", "網路異常");
        put(2001, "录音机初始化失败", "錄音機初始化失敗");
        put(2005, "录音读取失败", "錄音讀取失敗");
        put(2011, "外部音频读取失败", "外部音訊讀取失敗");
        put(2012, "音频读取无效", "音訊讀取無效");
        put(3000, "AGC处理失败", "AGC處理失敗");
        put(3001, "AGC初始化失败", "AGC初始化失敗");
        put(3201, "未检测到有效语音", "未偵測到有效語音");
        put(3202, "语音过长", "語音過長");
        put(3206, "VAD初始化失败", "VAD初始化失敗");
        put(3208, "VAD处理失败", "VAD處理失敗");
        put(4000, "离线识别初始化失败", "離線辨識初始化失敗");
        put(4001, "启动解码器失败", "啟動解碼器失敗");
        put(4005, "停止解码器失败", "停止解碼器失敗");
        put(4006, "无匹配结果", "無匹配結果");
        put(4007, "离线识别数据错误", "離線辨識資料錯誤");
        put(8000, "服务端没有识别结果", "伺服器沒有辨識結果");
        put(8001, "服务端状态错误", "伺服器狀態錯誤");
        put(8200, "服务端响应错误", "伺服器回應錯誤");
        put(9000, "结果解析错误", "結果解析錯誤");
    }

    private static void put(int code, String simplified, String traditional) {
        HINTS.put(code, new String[]{simplified, traditional});
    }

    /** @param type 提示语类型（目前只有 1：用户提示） */
    public static void init(int type) {
        init(type, true);
    }

    public static void init(int type, boolean simplified) {
        sSimplified = simplified;
    }

    public static String getHint(int errorCode) {
        String[] hint = HINTS.get(errorCode);
        if (hint == null) {
            return sSimplified ? "未知错误" : "未知錯誤";
        }
        return sSimplified ? hint[0] : hint[1];
    }
}
