package com.evrovan.speech.utils;

public class TimeUtil {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
