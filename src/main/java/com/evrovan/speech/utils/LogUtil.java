package com.evrovan.speech.utils;

import android.util.Log;

import com.evrovan.speech.database.DataDao;
import com.evrovan.speech.entity.SpeechLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;

/**
 * 语音模块的日志：调试时输出到 logcat 并攒下，saveLogToDb 存进本地数据库；错误日志总会输出。
 */
public class LogUtil {
    private static final String TAG = "SogouSpeech";
    private static boolean sDebug = false;
    private static final List<SpeechLog> sLogs = new ArrayList<>();

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
            keep("D", tag, msg);
        }
    }

    public static void loge(String msg) {
        loge(TAG, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
        if (sDebug) {
            keep("E", tag, msg);
        }
    }

    private static void keep(String level, String tag, String msg) {
        synchronized (sLogs) {
            sLogs.add(new SpeechLog(level, tag, msg, TimeUtil.getCurrentTimeMillis()));
        }
    }

    public static void saveLogToDb() {
        List<SpeechLog> logs;
        synchronized (sLogs) {
            logs = new ArrayList<>(sLogs);
            sLogs.clear();
        }
        DataDao.getInstance(AppContextHolder.getContext()).add(logs);
    }
}
