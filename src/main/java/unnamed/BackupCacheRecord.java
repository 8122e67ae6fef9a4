package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 备用 DNS 缓存中一个内置域名在一种网络下的 ip 列表（随缓存一起序列化到 backup_dns_data.obj）。
 */
public class BackupCacheRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    final String host;
    final NetworkType networkType;
    final List<String> ips = new ArrayList<>();
    private long updateTime;

    BackupCacheRecord(String host, NetworkType networkType) {
        this.host = host;
        this.networkType = networkType;
    }

    /** 开始写入新的 ip 列表 */
    void beginUpdate() {
        ips.clear();
    }

    void finishUpdate() {
        updateTime = System.currentTimeMillis();
    }

    /** 超过缓存有效期 */
    boolean isInvalid() {
        return System.currentTimeMillis() - updateTime > TimeUnit.HOURS.toMillis(ConfigManager.getCacheHours());
    }
}
