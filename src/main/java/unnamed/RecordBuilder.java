package unnamed;

/**
 * 构造 NetworkRecord：请求的各项由 setter 给出，设备状态取自 DeviceStatus。
 */
public class RecordBuilder {
    private final DeviceStatus info;
    boolean cryptoWall;
    String realUrl;
    long startTime;
    long endTime;
    int code;
    String msg;
    String dns;
    String httpClient;
    long flowLength;
    long requestLength;
    long responseLength;
    long headerResponseLength;
    int channel;
    boolean usingHttpDns;
    String bundle;

    public RecordBuilder(DeviceStatus info) {
        this.info = info;
    }

    public RecordBuilder setCryptoWall(boolean cryptoWall) {
        this.cryptoWall = cryptoWall;
        return this;
    }

    public RecordBuilder setRealUrl(String realUrl) {
        this.realUrl = realUrl;
        return this;
    }

    public RecordBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public RecordBuilder setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public RecordBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public RecordBuilder setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public RecordBuilder setDns(String dns) {
        this.dns = dns;
        return this;
    }

    public RecordBuilder setHttpClient(String httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public RecordBuilder setFlowLength(long flowLength) {
        this.flowLength = flowLength;
        return this;
    }

    public RecordBuilder setRequestLength(long requestLength) {
        this.requestLength = requestLength;
        return this;
    }

    public RecordBuilder setResponseLength(long responseLength) {
        this.responseLength = responseLength;
        return this;
    }

    public RecordBuilder setHeaderResponseLength(long headerResponseLength) {
        this.headerResponseLength = headerResponseLength;
        return this;
    }

    public RecordBuilder setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public RecordBuilder setUsingHttpDns(boolean usingHttpDns) {
        this.usingHttpDns = usingHttpDns;
        return this;
    }

    public RecordBuilder setBundle(String bundle) {
        this.bundle = bundle;
        return this;
    }

    public NetworkRecord build() {
        return new NetworkRecord(this, info);
    }
}
