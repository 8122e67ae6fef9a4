/*
 * Fills in DNS results for four built-in hosts when the system lookup returns no usable address.
 * BuiltinDnsResolver passes the system list to resolveHost. resolveHost builds an integer key from
 * the network type and the host's index. It then returns addresses from the shared cache map, or
 * from up to three HTTP DNS queries whose answers are stored into that map. Each stored answer
 * schedules a BackupDnsSaver, which serializes the whole map to backup_dns_data.obj. The
 * constructor starts a BackupDnsRestorer thread that loads that file back. Map reads and writes
 * synchronize on the singleton instance.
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
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 内置域名的备用 DNS 缓存：系统解析结果中没有有效地址时，按网络类型和域名优先使用缓存中的 ip 列表，缓存中没有数据时通过
 * HTTP DNS 远程获取并缓存。缓存数据更新后使用 ObjectOutputStream 保存到文件，启动时在后台线程中使用 ObjectInputStream
 * 读取出数据恢复到 HashMap 结构。HashMap 读写时需要进行 synchronized 互斥控制。
 */
public class BackupDnsCache {

    // 内置域名
    public final static String[] BUILTIN_HOSTS = {
            "get.inputcloud.example", "v2.get.inputcloud.example", "worldwide.inputcloud.example", "gateway.inputcloud.example"
    };
    /**
     * Entry order defines the host part of every cache key: indexOfHost maps entries 0 to 3 to
     * indexes 0 to 3. Reordering the array makes keys in an already saved file point at other
     * hosts.
     */
    public final static String[] BUILTIN_HOST_LIST = new String[]{
            "get.inputcloud.example", "v2.get.inputcloud.example", "worldwide.inputcloud.example", "gateway.inputcloud.example"
    };

    /**
     * True only when the app's package name equals the fixed name checked in the constructor; it
     * never changes for the life of the singleton.
     */
    private final boolean isHostPackage;

    /**
     * Same check against the current process name, so another process of the same package fails
     * it.
     */
    private final boolean isHostProcess;

    // 网络状态管理
    private ConnectivityManager connectivityManager;

    // 使用双重锁定的单例实例
    private volatile static BackupDnsCache instance = null;

    // 缓存的初始容量
    private final int cacheCapacity = 3 * 2;

    // HashMap 形式保存 ip 列表数据
    volatile HashMap<Integer, BackupCacheRecord> cache;

    // 是否已经开始从备份文件恢复数据
    volatile boolean restored;

    private BackupDnsCache() {
        // Starts empty; the restore thread started below may later replace this map with the
        // deserialized one.
        cache = new HashMap<>(cacheCapacity);
        isHostPackage = TextUtils.equals(SdkConfig.getInstance().getAppContext().getPackageName(),
                "com.sohu.inputmethod.sogou");

        isHostProcess = TextUtils.equals(StatsReporter.getProcessName(),
                "com.sohu.inputmethod.sogou");

        // 初始化时从备份文件中恢复历史数据
        restoreCacheAsync();
    }

    /**
     * 获取备用 DNS 缓存单例
     */
    static BackupDnsCache getInstance() {
        // Double-checked locking: the volatile field publishes the fully built instance, and the
        // unsynchronized first check keeps later calls free of the lock.
        if (instance == null) {
            synchronized (BackupDnsCache.class) {
                if (instance == null) {
                    instance = new BackupDnsCache();
                }
            }
        }
        return instance;
    }

    /**
     * 对内置域名的系统解析结果进行补充：系统解析结果中没有有效地址时，优先使用当前网络下缓存的 ip 列表，
     * 缓存中没有可用数据时远程获取。
     */
    List<InetAddress> resolveHost(String host, List<InetAddress> inetAddressList) {
        // Reported on every call, before any enable switch is checked.
        StatsReporter.report(3141);
        // 系统解析结果中没有有效地址时进行上报
        boolean dnsResolver = hasValidAddress(inetAddressList);
        if (!dnsResolver) {
            reportResult(0, host);
        }
        if (!DnsCache.isDnsEnabled() || !DnsCache.isPolicyEnabled()) {
            // DNS 此时在整个应用中不可用，则直接使用原始的列表进行连接
            return inetAddressList;
        }
        // 根据当前的网络状态和 host 确定缓存内部 hashmap 的 key 值
        NetworkType networkType = getNetworkType();
        if (networkType == NetworkType.UNKNOWN) {
            // 不支持的网络状态，直接使用系统地址列表
            return inetAddressList;
        }
        // The normalized host is used both for the key and for the remote query, so it must equal
        // a BUILTIN_HOST_LIST entry exactly for a key to exist.
        String editableHost = DnsUtils.normalizeHost(host);
        // Example: on WIFI (code 0) the third built-in host (index 2) gives key 2; on MOBILE (code
        // 1) it gives 1 << 8 | 2 = 258, so the two networks keep separate lists.
        int offset = buildCacheKey(editableHost, networkType);
        if (offset == -1) {
            // 未知的 host，直接使用系统解析列表
            return inetAddressList;
        }
        // 系统 dns 解析结果可用时直接使用
        List<InetAddress> restoredSystemDns = null;
        List<InetAddress> ipAddressCache;
        // The cache or remote path runs only when the system list has no valid address; otherwise
        // restoredSystemDns stays null and the system list is returned unchanged.
        if (!dnsResolver && DnsCache.isPolicyEnabled()) {
            ipAddressCache = getCachedAddresses(offset);
            // An empty result covers a missing record, a record with null or no ips, an invalid
            // record, or ips that all fail to parse.
            if (ipAddressCache == null || ipAddressCache.size() <= 0) {
                // 对应的网络下缓存中没有相关的有效数据，需要远程获取
                restoredSystemDns = resolveWithRetry(editableHost, networkType, inetAddressList);
            } else {
                restoredSystemDns = ipAddressCache;
            }
        }
        return restoredSystemDns == null ? inetAddressList : restoredSystemDns;
    }

    /**
     * 根据当前的网络状态和 host 内容返回对应的缓存 key 值
     *
     * @param host        域名
     * @param networkType 网络状态
     * @return            缓存的 key 值
     */
    private static int buildCacheKey(String host, NetworkType networkType) {
        if (networkType == NetworkType.UNKNOWN) {
            return -1;
        }
        // 低 8 位为 host 的索引，高位为网络类型
        int index = indexOfHost(host);
        if (index == -1) {
            return -1;
        }
        // Network code sits from bit 8 up and the host index (0 to 3) fills the low bits; with
        // codes 0 or 1 here, no two host and network pairs share a key.
        return networkType.code << 8 | index;
    }

    /**
     * 返回 host 在元数据表中的索引位置
     *
     * @param host 域名
     * @return     索引位置
     */
    private static int indexOfHost(String host) {
        // Exact equality against each entry, so only a host already normalized to the listed
        // spelling gets an index.
        if (TextUtils.equals(host, BUILTIN_HOST_LIST[0])) {
            return 0;
        } else if (TextUtils.equals(host, BUILTIN_HOST_LIST[1])) {
            return 1;
        } else if (TextUtils.equals(host, BUILTIN_HOST_LIST[2])) {
            return 2;
        } else if (TextUtils.equals(host, BUILTIN_HOST_LIST[3])) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * 远程获取 host 的 ip 列表，最多尝试 3 次，全部失败时进行上报，返回的列表后面追加系统解析的列表。
     */
    private List<InetAddress> resolveWithRetry(String host, NetworkType networkType, List<InetAddress> systemList) {
        // Reported once per call of this method, not once per try.
        StatsReporter.report(3145);
        List<InetAddress> successList = Collections.emptyList();
        boolean failedOnce = false;
        // Each try both queries HTTP DNS and writes the answer into the cache; the loop stops at
        // the first list with a valid address.
        for (int i = 0; i < 3; i++) {
            successList = fetchAndCacheHosts(host, networkType);
            if (hasValidAddress(successList)) {
                // Resetting is needed because an earlier try may have set the flag; a success on
                // the second or third try suppresses the failure report.
                failedOnce = false;
                break;
            }
            failedOnce = true;
        }
        // Still true only when all three tries returned no valid address.
        if (failedOnce) {
            reportResult(1, host);
        }
        // 合并远程获取的结果和系统解析的结果
        List<InetAddress> merged = new ArrayList<>(successList);
        merged.addAll(systemList);
        return merged;
    }

    /**
     * 报告此 host dns 解析的结果
     *
     * @param type 上报类型
     * @param host 域名
     */
    private void reportResult(int type, String host) {
        StatisticsEventListener.reportByType(type, host);
    }

    /**
     * 从对应的网络 host 缓存数据中返回对应的 ip 数组
     *
     * @param offset key 值映射位置
     */
    private List<InetAddress> getCachedAddresses(int offset) {
        // Locking on the instance pairs with fetchAndCacheHosts and saveCache, so a record is not
        // read while its ips are updated or serialized.
        synchronized (this) {
            if (cache != null) {
                BackupCacheRecord backupCacheRecord = cache.get(offset);
                if (backupCacheRecord == null ||
                        backupCacheRecord.ips == null ||
                        backupCacheRecord.ips.size() == 0) {
                    return Collections.emptyList();
                } else if (backupCacheRecord.isInvalid()) {
                    // 当前 dns 缓存不可用，直接返回空
                    return Collections.emptyList();
                } else {
                    // Stored ips are strings, so each call converts them; illegal or unparsable
                    // entries are dropped, which can leave the result empty.
                    List<InetAddress> result = new ArrayList<>(backupCacheRecord.ips.size());
                    for (String ip : backupCacheRecord.ips) {
                        if (DnsUtils.isIllegalIp(ip)) {
                            // 跳过无效 ip
                            continue;
                        }
                        try {
                            result.add(InetAddress.getByName(ip));
                        } catch (Exception ignore) {
                            // InetAddress can't be parsed
                        }
                    }
                    return result;
                }
            } else {
                return Collections.emptyList();
            }
        }
    }

    /**
     * 判断 ip 列表是否为空，且是否存在有效地址
     *
     * @param addresses ip 列表
     */
    private boolean hasValidAddress(List<InetAddress> addresses) {
        if (addresses.size() == 0) {
            return false;
        } else {
            int illegalAddressCount = 0;
            for (InetAddress address : addresses) {
                if (DnsUtils.isIllegalIp(address.getHostAddress())) {
                    illegalAddressCount++;
                }
            }
            // Example: two addresses with one illegal gives 1 != 2, so true; both illegal gives 2
            // == 2, so false.
            return illegalAddressCount != addresses.size();
        }
    }

    /**
     * 获取 host 的 ip 地址列表，并加入到本地 hashMap 中，返回解析后的 ip 列表，此方法为耗时操作
     *
     * @param host        域名
     * @param networkType 网络类型
     * @return ip 地址列表
     */
    private List<InetAddress> fetchAndCacheHosts(String host, NetworkType networkType) {
        String originalHosts = null;
        try {
            // Blocking network call; any exception leaves originalHosts null, and the method
            // returns an empty list without touching the cache.
            originalHosts = HttpDnsClient.getInstance().query(host);
        } catch (Exception ignore) {
            // ignore
        }

        if (originalHosts == null) {
            return Collections.emptyList();
        }

        // The reply is a ';'-separated ip list; String.split drops trailing empty parts, so a
        // reply of only separators such as ';;' yields zero parts.
        String[] hosts = originalHosts.split(";");
        if (hosts.length == 0) {
            // 远程获取 dns 数据异常
            return Collections.emptyList();
        }

        // Rebuilt from the same normalized host and network type the caller used, so the record
        // lands where getCachedAddresses reads it.
        int offset = buildCacheKey(host, networkType);
        if (offset == -1) {
            // 未知的 host 域名
            return Collections.emptyList();
        }

        // 加入到本地缓存 hashMap 结构中
        synchronized (this) {
            // The first answer for a key creates its record; later answers reuse the same record.
            BackupCacheRecord backupCacheRecord = cache.get(offset);
            if (backupCacheRecord == null) {
                backupCacheRecord = new BackupCacheRecord(host, networkType);
                cache.put(offset, backupCacheRecord);
            }
            // Ips are added between beginUpdate and finishUpdate while the instance lock is held,
            // so readers and the saver never run in the middle of the update.
            backupCacheRecord.beginUpdate();
            for (String ip : hosts) {
                if (DnsUtils.isIllegalIp(ip)) {
                    // 跳过无效 ip
                    continue;
                }
                backupCacheRecord.ips.add(ip);
            }
            backupCacheRecord.finishUpdate();
        }
        // 请求到新数据之后调度后台任务保存到文件
        scheduleStateUpdate();

        // 解析成 ip 列表直接返回
        List<InetAddress> result = new ArrayList<>(hosts.length);
        // The return value is parsed from the reply, not read back from the cache, with the same
        // illegal-ip filter used for the stored list.
        for (String ip : hosts) {
            if (DnsUtils.isIllegalIp(ip)) {
                continue;
            }
            try {
                result.add(InetAddress.getByName(ip));
            } catch (Exception ignore) {
                // InetAddress can't be parsed
            }
        }

        return result;
    }

    /**
     * 判断是否需要进行内置域名的 dns 解析，需要当前应用包名和进程名都为输入法主包名
     *
     * @param host 域名
     * @return     是否进行内置域名的 DNS 解析
     */
    boolean isBuiltinResolveEnabled(String host) {
        // Both the package and the process must match the fixed name; both flags are computed once
        // in the constructor.
        return isHostPackage && isHostProcess;
    }

    /**
     * 判断当前的域名是否为内置域名
     *
     * @param host 域名
     * @return     是否是内置域名
     */
    static boolean isBuiltinHost(String host) {
        // Exact match against BUILTIN_HOSTS on the raw host; BuiltinDnsResolver checks this first,
        // so other hosts never create the singleton.
        for (String gHost : BackupDnsCache.BUILTIN_HOSTS) {
            if (gHost.equals(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前的网络状态，默认如果获取不到当前网络状态则直接返回未知
     */
    private NetworkType getNetworkType() {
        // From API 23, a missing INTERNET permission yields UNKNOWN, which makes resolveHost
        // return the system list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (SdkConfig.getInstance().getAppContext().checkSelfPermission(
                    Manifest.permission.INTERNET
            ) != PackageManager.PERMISSION_GRANTED) {
                return NetworkType.UNKNOWN;
            }
        }

        try {
            // The service handle is fetched once and then reused across calls.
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
            // Only wifi and mobile map to a type; any other active network type falls through to
            // UNKNOWN.
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NetworkType.WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return NetworkType.MOBILE;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return NetworkType.UNKNOWN;
    }

    /**
     * 开启后台进行调度保存备用 dns 的数据
     */
    private void scheduleStateUpdate() {
        // Hands a BackupDnsSaver to StatsReporter.execute under a task name; each stored answer
        // schedules one save.
        StatsReporter.execute("update_backup_dns_state", new BackupDnsSaver(this));
    }

    /**
     * 将备用 dns 的缓存数据保存到本地文件
     */
    final void saveCache() {
        // An empty map is not written, so an existing file keeps its previous contents instead of
        // being emptied.
        if (cache == null  || cache.size() == 0) {
            return;
        }

        // The same file name BackupDnsRestorer reads, inside the app's private files directory.
        File file = new File(SdkConfig.getInstance()
                .getAppContext().getFilesDir(),
                "backup_dns_data.obj"
        );
        ObjectOutputStream objectOutputStream = null;
        try {
            // Opening the stream truncates the file before the lock is taken. Only writeObject
            // runs under the lock, so the map cannot change mid-serialization.
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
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

    /**
     * 在后台线程中加载上一次保存的 dns 备份数据
     */
    private synchronized void restoreCacheAsync() {
        // The restore runs on its own thread, so the constructor and getInstance return before the
        // saved map is loaded, and early lookups see the empty map.
        Thread backupDnsRestoration = new Thread(new BackupDnsRestorer(BackupDnsCache.this));
        backupDnsRestoration.setName("restore_backup_dns_info");
        backupDnsRestoration.start();
    }
}
