package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * dns 结果的检查与域名规范化。
 */
public class DnsUtils {

    /** 不能用来连接的 ip：空、不是 IPv4/IPv6 字面量或未指定地址 */
    public static boolean isIllegalIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return true;
        }
        if (ip.indexOf(':') >= 0) {
            // IPv6
            return !ip.matches("[0-9a-fA-F:.%]+") || ip.equals("::");
        }
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return true;
        }
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return true;
            }
        }
        return ip.equals("0.0.0.0");
    }

    /** 去掉首尾空白和末尾的点，转成小写 */
    public static String normalizeHost(String host) {
        if (host == null) {
            return null;
        }
        String result = host.trim().toLowerCase(Locale.US);
        return result.endsWith(".") ? result.substring(0, result.length() - 1) : result;
    }
}
