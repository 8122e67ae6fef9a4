/*
 * Builds an ampersand-joined key=value string describing the app and device for outgoing requests.
 * getCookie gathers values from the Context, the optional DeviceInfo, Build fields, a reflected
 * system-property reader and NetworkUtil, then hands the string to getScookieWithRandomID to
 * append a per-call random id. The static initializer must resolve the reflected getInt before
 * getSdkVersion can return a real value; if that lookup fails, the SDK value falls back to -1 on
 * every call. Several pairs are fixed constants or empty strings.
 */
package com.evrovan.speech.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evrovan.speech.entity.DeviceInfo;

import java.lang.reflect.Method;

public class CookieGenerator {
    private static Class<?> ClassType = null;
    private static Method GetIntMethod = null;
    static{
        try{
            // Looked up by reflection because SystemProperties is not part of the public SDK; on
            // failure both static fields stay null.
            ClassType = Class.forName("android.os.SystemProperties");
            GetIntMethod = ClassType.getDeclaredMethod("getInt",String.class,int.class);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 参数分隔符为&,参数key和value用=连接
     */
    public static String getCookie(final Context context, final DeviceInfo deviceInfo) {
        // Stays empty when deviceInfo is null, so the k pair is sent with no value.
        String uuid = "";
        if (null != deviceInfo) {
            uuid = deviceInfo.getUuid();
        }

        String networkVersion = getNetworkProtocolVersion();
        String packageName = context.getPackageName();
        String versionName = getVersionName(context);
        String realResolution = getSysResolution(context);
        int sdkInt = getSdkVersion();
        String phoneType = getPhoneType();
        String lang = "zh_CN";
        String channel = getChannel();
        String mnc = "00";
        String mcc = "460";
        String firstInstalled = getChannelFirstInstalled();
        int net = NetworkUtil.getNetworkType(context);
        // Keys d and l always carry empty values, and every value is inserted as-is without
        // encoding.
        String cookie = "a=" + networkVersion + "&b=" + packageName + "&c=" + versionName + "&d=" + "&e=Android&f=" + sdkInt + "&g=" + lang + "&h=" + realResolution + "&i=" + phoneType + "&j=" + channel + "&k=" + uuid + "&l=&m="+mcc+"&n="+mnc+"&o="+firstInstalled+"&p=" + net;
        return getScookieWithRandomID(cookie);
    }

    private static String getScookieWithRandomID(final String cookie) {
        if (cookie != null) {
            // The random id always becomes the last pair, r.
            final String cookieWithId = cookie + "&r=" + getRandomID();
            return cookieWithId;
        }

        return "";
    }

    private static String getVersionName(final Context context) {
        String versionName = null;
        try {
            // On NameNotFoundException this returns null, which getCookie concatenates as the text
            // null.
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    private static int getSdkVersion() {
        return getInt("ro.build.version.sdk", -1);
    }

    private static int getInt(String key, int def) {
        try {
            // getInt is static, so the ClassType receiver is ignored; if reflection setup failed,
            // GetIntMethod is null and the resulting exception is caught here, returning def.
            return (Integer) GetIntMethod.invoke(ClassType, key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return def;
    }

    private static String getSysResolution(final Context context) {
        final Configuration config = context.getResources().getConfiguration();
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String resolution = "";
        // Width and height are swapped in landscape, so a display reporting width 1920 and height
        // 1080 while in landscape gives 1080x1920.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resolution = Integer.toString(dm.heightPixels) + "x" + Integer.toString(dm.widthPixels);
        } else {
            resolution = Integer.toString(dm.widthPixels) + "x" + Integer.toString(dm.heightPixels);
        }

        return resolution;
    }

    private static String getPhoneType() {
        return Build.MODEL;
    }

    private static String getRandomID() {
        String random;
        // Ranges from 0 to 9999 and is not zero-padded, so the id length varies: millis 1234 with
        // suffix 56 gives 123456.
        final int suffix = (int) (Math.random() * 10000);

        random = String.valueOf(System.currentTimeMillis()) + String.valueOf(suffix);
        return random;
    }

    private static String getChannel() {
        return "";
    }

    private static String getChannelFirstInstalled() {
        return "";
    }

    private static String getNetworkProtocolVersion() {
        return "2";
    }
}
