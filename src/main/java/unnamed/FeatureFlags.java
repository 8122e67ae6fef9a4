/*
 * Works out the build's distribution channel and answers yes/no checks against it. getChannel
 * finds the APK of a fixed package name, reads the ZIP archive comment from the file's last 200
 * bytes as the channel, falls back to a string resource when that comment is empty, and caches the
 * result. Each is... check except isDisabled calls getChannel and compares it with a fixed channel
 * name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;

public class FeatureFlags {
    /**
     * Empty means not yet resolved, so getChannel repeats the lookup on every call while it stays
     * empty, e.g. when the package is not found.
     */
    private static String cachedChannel = "";
    
    public static String getChannel() {
        if(TextUtils.isEmpty(cachedChannel)) {
            Context context = AppContextHolder.getContext();
            //获取当前Apk的存储路径
            String path = null;
            try {
                // The path is that of the package named here; if it is not installed, path stays
                // null and the cache stays empty.
                ApplicationInfo appInfo = context.
                        getPackageManager().
                        getApplicationInfo("com.evrovan.ime.wear", 0);
                path = appInfo.sourceDir;
            } catch (PackageManager.NameNotFoundException e)  {
                e.printStackTrace();
            }

            //读取Apk文件中的渠道标识，如果失败，则使用string资源中的CID
            if (path != null) {
                cachedChannel = readChannelFromApk(path);
                Log.d("ChannelUtil", "comment:  " + cachedChannel);
                Log.d("ChannelUtil", "cid:  " + context.getString(R.string.sogou_cid));
                if (TextUtils.isEmpty(cachedChannel)) {
                    cachedChannel = context.getString(R.string.sogou_cid);
                }
            }
        }

        return cachedChannel;
    }

    //从apk中读取渠道文件（需要知道Apk文件的存储路径）
    private static String readChannelFromApk(String path) {
        String channelNumber = null;
        FileInputStream fis = null;
        try {
            File rFile = new File(path);
            int fileSize = (int) rFile.length();

            fis = new FileInputStream(rFile);
            //找到ZIP文件格式中的comment数据偏移值
            int bytesToLoad = Math.min(fileSize, 200);
            byte[] buffer = new byte[bytesToLoad];
            // Skipping fileSize minus the buffer length lands the read on the tail, e.g. a
            // 5000-byte file skips 4800 and reads the last 200 bytes.
            fis.skip(fileSize - buffer.length);

            int len = fis.read(buffer);
            if (len > 0) {
                //从偏移值中读取comment数据（即渠道号）
                channelNumber = findChannelInBytes(buffer, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeStream(fis);
        }

        return channelNumber;
    }

    private static String findChannelInBytes(byte[] buffer, int len) {
        //根据ZIP文件的结构，END数据的最后是以下数据，通过这些数据找到comment的偏移值
        byte[] magicChars = {0x50, 0x4b, 0x05, 0x06};
        int bufferSize = Math.min(buffer.length, len);
        //从后向前搜索
        int idxDiff = bufferSize - magicChars.length - 18;
        for (int i = idxDiff; i >= 0; i--) {
            boolean found = true;
            for(int j = 0; j < magicChars.length; j++) {
                if (buffer[i+j] != magicChars[j]) {
                    found = false;
                    break;
                }
            }

            //如果找到comment偏移值
            if (found) {
                //commentLen为comment的长度
                int commentLen = buffer[i + 20] + (buffer[i + 21] * 256);
                int st = i + magicChars.length + 18;
                int len1 = bufferSize - st;
                return new String(buffer, st, Math.min(commentLen, len1));
            }
        }

        return null;
    }
    
    public static boolean isDevBuild() {
        return getChannel().equals("android_dev");
    }

    /**
     * Also true for the channel isZhangyu checks, besides the daily and preview channels.
     */
    public static boolean isDailyOrPreview() {
        return getChannel().equals("android_dailybuild")
                || getChannel().equals("android_preview") ||isZhangyu();
    }

    public static boolean isDailyBuild() {
        return getChannel().equals("android_dailybuild");
    }

    /**
     * Always false, whatever the channel.
     */
    public static boolean isDisabled() {
        return false;
    }

    public static boolean isTomoon() {
        return "android_swatch_tomoon".equals(getChannel());
    }

    public static boolean isMeizu() {
        return "android_iwd_meizu".equals(getChannel());
    }

    public static boolean isOppoWatch() {
        return "android_iwd_OPPOwatch".equals(getChannel());
    }

    public static boolean isEmptyChannel() {
        return "".equals(getChannel());
    }

    public static boolean isTeemo() {
        return "android_swatch_teemo".equals(getChannel());
    }

    public static boolean isZhangyu() {
        return "android_iwd_zhangyu".equals(getChannel());
    }
    public static boolean isHuawei() {
        return "android_swatch_huawei".equals(getChannel());
    }
    public static boolean isXiaomi() {
        return "android_oem_xiaomi1_swatch".equals(getChannel());
    }
    public static boolean isTianyida(){return "android_oem_tianyida1_swatch".equals(getChannel());}
    public static boolean isXiaoxun(){return "android_iwd_xiaoxun".equals(getChannel());}
    /**
     * Compares with the same string as isZhangyu, so the two always agree.
     */
    public static boolean isZhangyuChannel(){return "android_iwd_zhangyu".equals(getChannel());}
}
