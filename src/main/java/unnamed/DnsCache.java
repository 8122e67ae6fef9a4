/*
 * Counts failed connections to the built-in hosts per network type, and drops a host's cached
 * entry after repeated failures. onResponse treats anything but a connected 200 response as a
 * failure. For an http request to a built-in host with an entry under the current network key, it
 * bumps a counter in failureCounts keyed the same way. Once that count has reached 10, the next
 * failure removes both counter and entry and serializes the map to dns_data.obj. The static
 * isDnsEnabled and isPolicyEnabled switches gate BackupDnsCache.resolveHost.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * DNS 缓存：连接失败时按网络类型和内置域名累计失败次数，失败次数超过 10 次后移除对应的缓存数据并保存到文件。
 */
public class DnsCache {

    private static final long HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);

    private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    private static volatile DnsCache instance;

    /**
     * Keyed like cache; each value counts failures since the last removal, and successes never
     * reset it.
     */
    private final Map<Integer, Integer> failureCounts = new HashMap<>();

    private final boolean isHostApp;

    private final boolean isHostProcess;
    /**
     * Keys are network code << 8 | host index, the same layout BackupDnsCache uses; entries here
     * are only checked for presence and removed.
     */
    private volatile HashMap<Integer, Object> cache;
    private long expireTime;
    private ConnectivityManager connectivityManager;

    private DnsCache() {
        this.cache = new HashMap<>();
        this.isHostApp = TextUtils.equals(SdkConfig.getInstance().getAppContext().getPackageName(),
                "com.sohu.inputmethod.sogou");

        this.isHostProcess = TextUtils.equals(StatsReporter.getProcessName(),
                "com.sohu.inputmethod.sogou");
        // Reads the expire time and pushes the cache hours into ConfigManager once, when the first
        // getInstance call builds the singleton.
        ReportRequest reportRequest = StatsReporter.getReportRequest();
        this.expireTime = reportRequest.getExpireTime();
        ConfigManager.setCacheHours(reportRequest.getCacheHours());
    }

    /**
     * 获取 DNS 缓存单例
     */
    public static DnsCache getInstance() {
        if (instance == null) {
            synchronized (DnsCache.class) {
                if (instance == null) {
                    instance = new DnsCache();
                }
            }
        }
        return instance;
    }

    /**
     * 判断 DNS 功能是否可用，在 dns 解析之前根据开关进行判断
     *
     * @return 是否可用
     */
    static boolean isDnsEnabled() {
        // Queried on each call rather than stored in the instance.
        return StatsReporter.getReportRequest().isEnabled();
    }

    /**
     * 判断策略开关是否开启
     *
     * @return 是否可用
     */
    static boolean isPolicyEnabled() {
        return ConfigManager.isFlagged();
    }

    /**
     * 根据当前的网络状态和 host 内容返回对应的缓存 key 值，分门别类进行同一 host 在不同网络下的 ip 的缓存
     *
     * @param host        域名
     * @param networkType 网络状态
     * @return            缓存的 key 值
     */
    private static int buildCacheKey(String host, NetworkType networkType) {
        if (networkType == NetworkType.UNKNOWN) {
            return -1;
        }
        // 低位为 host 的索引，未知 host 的索引 -1 会使结果为 -1
        return (networkType.code << 8) | indexOfHost(host);
    }

    /**
     * 根据当前网络状态，直接返回对应的网络类型
     */
    private NetworkType getNetworkType() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (SdkConfig.getInstance().getAppContext().checkSelfPermission(
                        Manifest.permission.INTERNET
                ) != PackageManager.PERMISSION_GRANTED) {
                    return NetworkType.UNKNOWN;
                }
            }

            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager)
                        SdkConfig.getInstance().getAppContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if (connectivityManager == null) {
                return NetworkType.UNKNOWN;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return NetworkType.UNKNOWN;
            }
            // Same mapping as BackupDnsCache.getNetworkType; other network types, and any
            // exception, give UNKNOWN.
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NetworkType.WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return NetworkType.MOBILE;
            }
        } catch (Exception e) {
            // no op
        }
        return NetworkType.UNKNOWN;
    }

    /**
     * 判断 host 是否为内置域名
     *
     * @param host 域名
     * @return 是否是内置域名
     */
    private static boolean isBuiltinHost(String host) {
        return TextUtils.equals(host, BackupDnsCache.BUILTIN_HOST_LIST[0]) ||
                TextUtils.equals(host, BackupDnsCache.BUILTIN_HOST_LIST[1]) ||
                TextUtils.equals(host, BackupDnsCache.BUILTIN_HOST_LIST[2]) ||
                TextUtils.equals(host, BackupDnsCache.BUILTIN_HOST_LIST[3]);
    }

    /**
     * 返回 host 在元数据表中的索引位置
     *
     * @param host 域名
     * @return     索引位置
     */
    private static int indexOfHost(String host) {
        if (TextUtils.equals(host, BackupDnsCache.BUILTIN_HOST_LIST[0])) {
            return 0;
        } else if (TextUtils.equals(host, BackupDnsCache.BUILTIN_HOST_LIST[1])) {
            return 1;
        } else if (TextUtils.equals(host, BackupDnsCache.BUILTIN_HOST_LIST[2])) {
            return 2;
        } else if (TextUtils.equals(host, BackupDnsCache.BUILTIN_HOST_LIST[3])) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * 将缓存 hashMap 保存到本地文件，IO 异常只打印不抛出
     */
    private void saveCache() {
        // An empty map is not written, so an existing file keeps its previous contents.
        if (cache.size() == 0) {
            return;
        }

        File file = new File(SdkConfig.getInstance()
                .getAppContext().getFilesDir(),
                "dns_data.obj"
        );
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            // Reentrant with the instance lock onResponse already holds when it calls this.
            synchronized (this) {
                objectOutputStream.writeObject(cache);
            }
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public void onResponse(boolean connectSucceed,
                           int code,
                           boolean http,
                           String ip) {
        // Only exactly 200 counts as success; a connected 204 or 302, for example, is reported and
        // counted as a failure.
        boolean isSuccess = connectSucceed && 200 == code;
        if (isSuccess) {
            StatisticsEventListener.reportConnectSuccess(http);
        } else {
            StatisticsEventListener.reportConnectFailure(http);
            synchronized (this) {
                // 请求出现异常，去除域名末尾的 '/' 后检查当前 DNS 缓存的数据中是否包含此内置域名
                ip = stripTrailingSlash(ip);
                NetworkType networkType = getNetworkType();
                // Counting happens only for http requests to a built-in host that currently has a
                // cache entry under the current network.
                if (hasCachedEntry(http, ip, networkType)) {
                    // 使用了缓存数据进行的 dns 解析，累计连接失败次数，超过 10 次后移除此缓存
                    int offset = buildCacheKey(ip, networkType);
                    // The key includes the network read for this failure, so the same host on wifi
                    // and on mobile keeps separate counters.
                    if (failureCounts.containsKey(offset)) {
                        int times = failureCounts.get(offset);
                        // Worked count: failures one to ten store 1 to 10. The eleventh sees 10,
                        // then removes the counter and the entry and saves. Later failures count
                        // again only if the entry reappears.
                        if (times < 10) {
                            // 连接错误次数累积一次
                            failureCounts.put(offset, times + 1);
                        } else {
                            // 直接移除此 key 值的 ip 列表
                            failureCounts.remove(offset);
                            cache.remove(offset);
                            saveCache();
                        }
                    } else {
                        // 第一次连接失败
                        failureCounts.put(offset, 1);
                    }
                }
            }
        }
    }

    private boolean hasCachedEntry(boolean http, String ip, NetworkType networkType) {
        if (http && isBuiltinHost(ip)) {
            int offset = buildCacheKey(ip, networkType);
            if (offset != -1) {
                Object backupCacheRecord = cache.get(offset);
                return backupCacheRecord != null;
            }
        }
        return false;
    }

    /**
     * 去除域名末尾的 '/'
     *
     * @param ip 原始域名
     */
    private static String stripTrailingSlash(String ip) {
        // Removes a single trailing slash: 'a/' becomes 'a', 'a//' becomes 'a/'.
        if (ip.endsWith("/")) {
            return ip.substring(0, ip.length() - 1);
        } else {
            return ip;
        }
    }
}
