package unnamed;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * 先使用系统 dns 解析，内置域名的解析结果再交给 BackupDnsCache 进行补充。
 */
public class BuiltinDnsResolver implements Dns {

    /**
     * 使用系统解析，内置域名在满足条件时由 BackupDnsCache 补充解析结果
     */
    @Override
    public List<InetAddress> lookup(String hostname) {
        // A failed system lookup becomes an empty list instead of an exception, so the backup
        // cache can still fill it in.
        List<InetAddress> addresses = Collections.emptyList();
        try {
            addresses = Dns.SYSTEM.lookup(hostname);
        } catch (Exception ignore) {
            // directly use an empty list to request
        }

        // The first call to getInstance also starts the restore thread.
        if (BackupDnsCache.isBuiltinHost(hostname) && BackupDnsCache.getInstance().isBuiltinResolveEnabled(hostname)) {
            // 内置的 4 个域名需要使用 BackupDnsCache 进行 dns 解析逻辑
            return BackupDnsCache.getInstance().resolveHost(hostname, addresses);
        }

        return addresses;
    }
}
