package unnamed;

/**
 * 一次网络请求的监控记录（表 records 的一行，RecordBuilder 构造）。
 */
public class NetworkRecord {
    private final boolean cryptoWall;
    private final String realUrl;
    private final long startTime;
    private final long endTime;
    private final int code;
    private final String msg;
    private final String dns;
    private final int networkType;
    private final int signalLevel;
    private final boolean screenLocked;
    private final int batteryLevel;
    private final String httpClient;
    private final String appVersion;
    private final long flowLength;
    private final long requestLength;
    private final long responseLength;
    private final long headerResponseLength;
    private final int channel;
    private final boolean usingHttpDns;
    private final String bundle;

    NetworkRecord(RecordBuilder b, DeviceStatus info) {
        cryptoWall = b.cryptoWall;
        realUrl = b.realUrl;
        startTime = b.startTime;
        endTime = b.endTime;
        code = b.code;
        msg = b.msg;
        dns = b.dns;
        networkType = info.getNetworkType();
        signalLevel = info.getSignalLevel();
        screenLocked = info.isScreenLocked();
        batteryLevel = info.getBatteryLevel();
        httpClient = b.httpClient;
        appVersion = info.getAppVersion();
        flowLength = b.flowLength;
        requestLength = b.requestLength;
        responseLength = b.responseLength;
        headerResponseLength = b.headerResponseLength;
        channel = b.channel;
        usingHttpDns = b.usingHttpDns;
        bundle = b.bundle;
    }

    public boolean isCryptoWall() {
        return cryptoWall;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDns() {
        return dns;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public boolean isScreenLocked() {
        return screenLocked;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getHttpClient() {
        return httpClient;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public long getFlowLength() {
        return flowLength;
    }

    public long getRequestLength() {
        return requestLength;
    }

    public long getResponseLength() {
        return responseLength;
    }

    public long getHeaderResponseLength() {
        return headerResponseLength;
    }

    public int getChannel() {
        return channel;
    }

    public boolean isUsingHttpDns() {
        return usingHttpDns;
    }

    public String getBundle() {
        return bundle;
    }
}
