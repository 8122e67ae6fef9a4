/*
 * Collects the same twelve values a RequestRecord holds, one chained setter at a time, and exposes
 * each through a getter so they can be read back. Unset fields keep Java defaults of zero, false
 * or null.
 */
package unnamed;

public class RequestRecordBuilder {
    private int code;
    private long startTime;
    private String realUrl;
    private boolean crypto;
    private long endTime;
    private String msg;
    private long length;
    private String dns;
    private long connectTime;
    private String httpClient;
    private long tlsTime;
    private long requestTime;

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

    /**
     * Each setter stores its argument unchanged and returns this, so calls chain, as in new
     * RequestRecordBuilder().setCode(200).setMsg("OK"). A later call on the same field overwrites
     * the earlier value.
     */
    public RequestRecordBuilder setCrypto(boolean cryptoUrl) {
        // The parameter name cryptoUrl matches the label in RequestRecord's toString; the value
        // goes to the crypto field.
        this.crypto = cryptoUrl;
        return this;
    }

    public RequestRecordBuilder setRealUrl(String realUrl) {
        this.realUrl = realUrl;
        return this;
    }

    public RequestRecordBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public RequestRecordBuilder setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public RequestRecordBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public RequestRecordBuilder setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * The DNS text is stored exactly as passed, null included.
     */
    public RequestRecordBuilder setDns(String dns) {
        this.dns = dns;
        return this;
    }

    public RequestRecordBuilder setLength(long length) {
        this.length = length;
        return this;
    }

    public RequestRecordBuilder setConnectTime(long connectTime) {
        this.connectTime = connectTime;
        return this;
    }

    public RequestRecordBuilder setTlsTime(long tlsTime) {
        this.tlsTime = tlsTime;
        return this;
    }

    /**
     * No check ties requestTime to startTime and endTime; any long is accepted, negatives
     * included.
     */
    public RequestRecordBuilder setRequestTime(long requestTime) {
        this.requestTime = requestTime;
        return this;
    }

    public RequestRecordBuilder setHttpClient(String httpClient) {
        this.httpClient = httpClient;
        return this;
    }
}
