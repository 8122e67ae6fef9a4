/*
 * Holds the measured outcome of one HTTP request: URL, crypto flag, start and end times, status
 * code and message, DNS text, length, connect, TLS and request times, and the client name. Each
 * value is set once in the constructor and read back through getters.
 */
package unnamed;

public class RequestRecord {
    private final boolean crypto;
    private final String realUrl;
    private final long startTime;
    private final long endTime;
    private final int code;
    private final String msg;
    private String dns;
    private final long length;
    private final long connectTime;
    private final long tlsTime;
    private final long requestTime;
    private final String httpClient;

    /**
     * Protected, so only this package or subclasses can create records; values are stored as
     * given, with no checks.
     */
    protected RequestRecord(boolean crypto, String realUrl, long startTime, long endTime, int code, String msg, String dns,
                            long length, long connectTime, long tlsTime, long requestTime, String httpClient) {
        this.crypto = crypto;
        this.realUrl = realUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.code = code;
        this.msg = msg;
        this.dns = dns;
        this.length = length;
        this.connectTime = connectTime;
        this.tlsTime = tlsTime;
        this.requestTime = requestTime;
        this.httpClient = httpClient;
    }

    public boolean isCrypto() {
        return crypto;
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

    public long getLength() {
        return length;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public long getTlsTime() {
        return tlsTime;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getHttpClient() {
        return httpClient;
    }

    @Override
    public String toString() {
        // Prints only some fields: connectTime, tlsTime and requestTime are left out, the crypto
        // flag is labelled cryptoUrl, and null strings show as the text null.
        return "Record {" +
                "cryptoUrl=" + crypto +
                ", realUrl='" + realUrl + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", dns='" + dns + '\'' +
                ", httpClient='" + httpClient + '\'' +
                ", length=" + length +
                '}';
    }
}
