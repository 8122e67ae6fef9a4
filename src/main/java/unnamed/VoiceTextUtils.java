/*
 * Static text helpers for voice input. One builds a user tag from two settings values. The other
 * rewrites recognized texts by a punctuation mode. When the host package equals the first wearable
 * entry, the mode is forced to 3 for each text. These read settings and package info through their
 * singletons.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.inputmethod.settings.SettingManager;

import java.net.URLEncoder;
import java.util.List;

/**
 * 语音文本处理工具类
 * 提供用户信息标签构建、标点符号处理等功能
 *
 * <p>主要功能：
 * <ul>
 *   <li>构建用户信息标签</li>
 *   <li>处理和过滤文本中的标点符号</li>
 * </ul>
 *
 */
public class VoiceTextUtils {

    private static boolean sLoaded = false;
    /**
     * Only the first entry is compared by isWearableWeatherPackage.
     */
    private static final String[] WEARABLE_PACKAGES = new String[] { "com.heytap.wearable.weather",
            "com.heytap.wearable.clock" };

    /**
     * 构建用户信息标签
     * <p>将两项设置值用编码后的"||"拼接
     *
     * @param context 上下文对象
     * @param b 未使用
     * @return 用户信息标签字符串，context为空时返回空字符串
     */
    public static String buildUserInfoTag(Context context, boolean b) {
        // A null context gives an empty string and skips reading settings.
        if (context == null) {
            return "";
        } else {
            String s1 = SettingManager.getInstance(context).getUserTagHead();
            String s3 = SettingManager.getInstance(context).getUserTagTail();
            // URLEncoder.encode turns "||" into "%7C%7C". For example, head "a" and tail "b" give
            // "%7C%7Ca%7C%7Cb", and null values give "%7C%7C%7C%7C".
            return (new StringBuilder()).append("").append(URLEncoder.encode("||"))
                    .append(s1 != null ? s1 : "").append(URLEncoder.encode("||")).append(s3 != null ? s3 : "").toString();
        }
    }



    /**
     * 处理文本列表的标点符号
     *
     * @param pList 待处理的文本列表
     * @param mode 处理模式：
     *             0-不做处理
     *             1-将标点替换为空格
     *             2-句尾标点替换为空格
     *             3-删除句尾标点
     * @return 处理后的文本列表
     */
    public static List<String> processTextList(List<String> pList, int mode) {
        // The list is changed in place through set and the same list is returned, so it must be
        // mutable. A null list or mode 0 comes back as is, and the wearable override never applies
        // to it.
        if (pList != null && mode != 0) {
            for (int i = 0; i < pList.size(); i++) {
                pList.set(i, filterPunctuation(pList.get(i), mode));
            }
        }
        return pList;
    }

    /**
     * 根据模式过滤文本中的标点符号，可穿戴天气应用下总是使用模式3
     *
     * @param text 原始文本
     * @param mode 过滤模式
     *             1-将除 - ' % 外的标点替换为空格
     *             2-句尾为标点（可带空白）时，将末尾位置替换为空格
     *             3-句尾为标点（可带空白）时，删除最后一个字符
     * @return 过滤后的文本
     */
    private static String filterPunctuation(String text, int mode) {
        String result = text;
        int textLength = text.length();

        // This check runs per string, so a list of n texts looks up the package name n times.
        if (isWearableWeatherPackage()) {
            mode = 3;
        }

        switch (mode) {
            case 1:
                result = text.replaceAll("[^-'%[^\\p{P}]]", " ");
                break;

            case 2:
                if (text.matches(".*[^%\"'’”》[^\\p{P}]]\\s*$")) {
                    StringBuilder builder = new StringBuilder(text);

                    // The mode 2 pattern allows trailing whitespace. When the last character is a
                    // space, the character before it is overwritten; otherwise the last one is.
                    // For example, a 4-character text ending in a space has index 2 replaced.
                    if (text.charAt(textLength - 1) == ' ') {
                        builder.setCharAt(textLength - 2, ' ');
                    } else {
                        builder.setCharAt(textLength - 1, ' ');
                    }
                    result = builder.toString();
                }
                break;

            case 3:
                if (text.matches(".*[^%\"'’”》[^\\p{P}]]\\s*$")) {
                    StringBuilder builder = new StringBuilder(text);
                    // Only the character at length-1 is removed, whatever it is, so the text
                    // always gets one character shorter when the pattern matches.
                    builder.deleteCharAt(textLength - 1);
                    result = builder.toString();
                }
                break;
                
            default:
                break;
        }

        return result;
    }

    /**
     * 检查当前包名是否为可穿戴天气应用
     *
     * @return true表示可穿戴天气应用
     */
    private static boolean isWearableWeatherPackage() {
        String packageName = AppPackageInfo.getPackageName();
        if (WEARABLE_PACKAGES.length > 0) {
            // TextUtils.equals returns false for a null package name, so a null name never
            // triggers the override.
            return TextUtils.equals(packageName, WEARABLE_PACKAGES[0]);
        }
        return false;
    }

}
