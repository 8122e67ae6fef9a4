package com.evrovan.speech.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 语音请求中参数串和 cookie 的编码：URL 安全、不换行的 Base64。
 */
public class EncryptUtil {

    /** 请求地址后缀（参数串）的编码 */
    public static String getEncryptString(String text) {
        return encode(text);
    }

    /** cookie 内容的编码 */
    public static String getEncryptData(String text) {
        return encode(text);
    }

    private static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
