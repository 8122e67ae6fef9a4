package unnamed;

/**
 * 网络库的运行配置：服务端没有下发时用这里的默认值。
 */
public class ConfigManager {
    // 主 client 的连接、读、写超时（毫秒）
    private static volatile int limit = 15000;
    // 已建好的 client 所用的超时
    private static volatile int lastReported;
    // 大于 0 时覆盖所有请求的超时（毫秒）
    private static volatile int globalTimeout;
    // 请求出错时是否记录请求的元数据
    private static volatile boolean enabled;
    // 内置域名的备用 DNS 与长连接策略
    private static volatile boolean flagged = true;
    // DNS 缓存的有效小时数
    private static volatile int cacheHours = 24;

    public static int getLimit() {
        return limit;
    }

    public static void setLastReported(int limit) {
        lastReported = limit;
    }

    public static int getGlobalTimeout() {
        return globalTimeout;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isFlagged() {
        return flagged;
    }

    public static void setCacheHours(int hours) {
        cacheHours = hours;
    }

    public static int getCacheHours() {
        return cacheHours;
    }
}
