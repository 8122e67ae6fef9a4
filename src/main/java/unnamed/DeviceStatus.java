package unnamed;

/**
 * 监控记录里的设备状态：实时取（DeviceInfoProvider）或从数据库读回（CursorRecordSource）。
 */
public interface DeviceStatus {
    int getNetworkType();

    int getSignalLevel();

    boolean isScreenLocked();

    int getBatteryLevel();

    String getAppVersion();
}
