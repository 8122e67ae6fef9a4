package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * 网络监控上报的状态：已上报到的记录时间（全部记录与各数据类型），上次尝试上报的时间，数据库写满时的存储信息；
 * 时间存在 SharedPreferences 里。也带着备用 DNS 的配置（DnsCache 读取）。
 */
public class ReportRequest {

    // 两次上报至少间隔一小时
    private static final long REPORT_INTERVAL = TimeUnit.HOURS.toMillis(1);

    private volatile String sqliteFullException;

    private static SharedPreferences prefs() {
        return SdkConfig.getInstance().getAppContext().getSharedPreferences("network_monitor_report", Context.MODE_PRIVATE);
    }

    /** 已上报到的记录开始时间：之后的记录还没有上报 */
    public long getTime() {
        return prefs().getLong("upload_time", 0);
    }

    public void setUploadTime(long time) {
        prefs().edit().putLong("upload_time", time).apply();
    }

    public long getTimeForType(int type) {
        return prefs().getLong("upload_time_" + type, 0);
    }

    public void setTypeTime(int type, long time) {
        prefs().edit().putLong("upload_time_" + type, time).apply();
    }

    /** 各类型的原始记录都上报 */
    public boolean isTypeEnabled(int type) {
        return true;
    }

    /** 失败的请求逐条附在上报里 */
    public boolean shouldAttachRecords() {
        return true;
    }

    /** 距上次尝试上报已满一小时则记下这次尝试，返回 true */
    public boolean tryStart(long now) {
        SharedPreferences prefs = prefs();
        if (now - prefs.getLong("attempt_time", 0) < REPORT_INTERVAL) {
            return false;
        }
        prefs.edit().putLong("attempt_time", now).apply();
        return true;
    }

    public void markSucceeded() {
        sqliteFullException = null;
    }

    public void markFailed() {
        // 已上报到的时间不变：这些记录下次再报
    }

    public String getSqliteFullException() {
        return sqliteFullException;
    }

    public void setSqliteFullException(String exception) {
        sqliteFullException = exception;
    }

    /** 写满的数据库已删除 */
    public void onDatabaseDeleted() {
        sqliteFullException = null;
    }

    /** 备用 DNS 是否可用 */
    public boolean isEnabled() {
        return true;
    }

    /** DNS 缓存的有效期 */
    public long getExpireTime() {
        return TimeUnit.DAYS.toMillis(1);
    }

    public int getCacheHours() {
        return 24;
    }
}
