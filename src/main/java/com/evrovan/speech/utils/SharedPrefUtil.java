/*
 * Reads and writes string and int values in one private SharedPreferences file used by the whole
 * speech module. Every accessor first rejects a null Context or a null or empty key with
 * IllegalArgumentException. Each put comes in two forms: one commits synchronously and reports
 * whether the write succeeded, the other applies in the background and returns nothing. Missing
 * keys read back as "" for strings and 1 for ints.
 */
package com.evrovan.speech.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 对共享数据存储做了一层封装
 *
 */

public class SharedPrefUtil {
    /**
     * Every method opens this same file name in MODE_PRIVATE, so all keys share one store.
     */
    private static final String SPEECH_SP_NAME = "sougou_speech_sp";

    // 声纹信息sp
    public static final String SP_KEY_VOICE_PRINT_TOKEN = "voice_print_token";
    public static final String SP_KEY_VOICE_PRINT_TOKEN_BEBIN_TIME = "voice_print_token_begin_time";
    public static final String SP_KEY_VOICE_PRINT_TOKEN_END_TIME = "voice_print_token_end_time";

    public static boolean putString(Context context, String key, String value) {
        if (context == null) {
            throw new IllegalArgumentException("SharedPrefUtil putString context is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("SharedPrefUtil putString key is null");
        }

        // commit() finishes the disk write before returning and passes back whether it succeeded,
        // so it blocks the calling thread meanwhile.
        return context.getSharedPreferences(SPEECH_SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void putStringAsynchronous(Context context, String key, String value) {
        if (context == null) {
            throw new IllegalArgumentException("SharedPrefUtil putString context is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("SharedPrefUtil putString key is null");
        }

        // apply() updates the in-memory values at once and writes to disk later, so a failed write
        // is not reported to the caller.
        context.getSharedPreferences(SPEECH_SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        if (context == null) {
            throw new IllegalArgumentException("SharedPrefUtil getString context is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("SharedPrefUtil getString key is null");
        }

        // A missing key reads back as an empty string.
        return context.getSharedPreferences(SPEECH_SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean putInt(Context context, String key, int value) {
        if (context == null) {
            throw new IllegalArgumentException("SharedPrefUtil putInt context is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("SharedPrefUtil putInt key is null");
        }

        return context.getSharedPreferences(SPEECH_SP_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static void putIntAsynchronous(Context context, String key, int value) {
        if (context == null) {
            throw new IllegalArgumentException("SharedPrefUtil putInt context is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("SharedPrefUtil putInt key is null");
        }

        context.getSharedPreferences(SPEECH_SP_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        if (context == null) {
            throw new IllegalArgumentException("SharedPrefUtil getInt context is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("SharedPrefUtil getInt key is null");
        }

        // The default is 1, not 0, so a stored 1 cannot be told apart from a missing key.
        return context.getSharedPreferences(SPEECH_SP_NAME, Context.MODE_PRIVATE).getInt(key, 1);
    }
}
