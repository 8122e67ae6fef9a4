/*
 * Holds one API request's settings and travels as the OkHttp request tag, where interceptors cast
 * it back and read it through getters. Instances come only from RequestParamsBuilder.build().
 * newBuilder() copies every builder-backed field back into a builder and shares the headers map,
 * body and config objects by reference rather than copying them. The six switches declared after
 * the getters have no builder counterpart and keep Java defaults unless package code sets them
 * directly.
 */
package unnamed;

import java.util.Map;

public class RequestParams {

    String url;               //URL地址，包含http://或者https://
    String requestType;       //请求类型
    String userAgent;          //自定义 User-Agent 请求头。
    String cacheMode;          //缓存模式，默认none
    int connectTimeout;
    int readTimeout;
    int writeTimeout;
    int retryCount;
    String contentType;        //设置body类型
    boolean allowRedirect;
    boolean verifySsl;
    boolean followRedirects;
    String host;
    boolean useGzip;
    boolean cookieEnabled;
    boolean debug;
    boolean retryOnFailure;
    boolean useCache;
    boolean skipCache;
    int priority;
    DataHolder body;

    /**
     * The same map object as in the builder, so later edits through either side show up in both.
     */
    Map<String, String> headers;

    boolean async;
    boolean encrypt;

    String hostName;
    String tag;
    String sign;
    boolean logEnabled;        //是否打印日志
    boolean compress;
    boolean trace;
    boolean secure;
    String cookie;             //cookie字符串。
    /**
     * Shared with builders made by newBuilder() and with every RequestParams built from them.
     */
    RequestConfig config;

    /**
     * Package-private, so callers go through RequestParamsBuilder. deduplicate, rangeStart, xml,
     * ignoreFormat, ignoreCheck and identityEncoding are not assigned here and start as false or
     * 0.
     */
    RequestParams(RequestParamsBuilder builder) {
        url = builder.url;
        requestType = builder.requestType;
        userAgent = builder.userAgent;
        cacheMode = builder.cacheMode;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        retryCount = builder.retryCount;
        headers = builder.headers;
        cookie = builder.cookie;
        contentType = builder.contentType;
        allowRedirect = builder.allowRedirect;
        verifySsl = builder.verifySsl;
        followRedirects = builder.followRedirects;
        host = builder.host;
        useGzip = builder.useGzip;
        cookieEnabled = builder.cookieEnabled;
        debug = builder.debug;
        retryOnFailure = builder.retryOnFailure;
        useCache = builder.useCache;
        hostName = builder.hostName;
        tag = builder.tag;
        sign = builder.sign;
        priority = builder.priority;
        skipCache = builder.skipCache;
        async = builder.async;
        encrypt = builder.encrypt;
        logEnabled = builder.logEnabled;
        compress = builder.compress;
        trace = builder.trace;
        secure = builder.secure;
        body = builder.body;
        config = builder.config;
    }

    /**
     * The six fields with no builder counterpart are not carried over, so newBuilder().build()
     * returns them to false and 0 whatever this instance held.
     */
    public RequestParamsBuilder newBuilder() {
        return new RequestParamsBuilder(this);
    }

    public String getUrl() {
        return url;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getCacheMode() {
        return cacheMode;
    }

    /**
     * Milliseconds. TimeoutInterceptor applies it only when above 0, so the builder default of 0
     * keeps the chain's existing timeout. The read and write timeouts below work the same way.
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isAllowRedirect() {
        return allowRedirect;
    }

    /**
     * NetworkBlockInterceptor uses this value to decide whether to check connectivity before
     * sending.
     */
    public boolean isUseGzip() {
        return useGzip;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    /**
     * XmlBodyInterceptor returns responses unconverted when this is true, and the builder default
     * is true.
     */
    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * RedirectInterceptor reads this to decide whether to follow one redirect. isAllowRedirect()
     * is a separate field and is not read by it.
     */
    public boolean isFollowRedirect() {
        return followRedirects;
    }

    public DataHolder getBody() {
        return body;
    }

    public boolean isCookieEnabled() {
        return cookieEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isRetryOnFailure() {
        return retryOnFailure;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public RequestConfig getConfig() {
        return config;
    }

    // 拦截器与 NetworkClient 读取的开关；构造器不设置的取默认值
    boolean deduplicate;
    long rangeStart;
    boolean xml;
    boolean ignoreFormat;
    boolean ignoreCheck;
    boolean identityEncoding;

    public boolean isAsync() {
        return async;
    }

    public boolean isDeduplicate() {
        return deduplicate;
    }

    /**
     * The inverse of cookieEnabled: true when cookies are turned off for this request.
     */
    public boolean shouldClearCookie() {
        return !cookieEnabled;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public boolean isXml() {
        return xml;
    }

    public boolean isIgnoreFormat() {
        return ignoreFormat;
    }

    public boolean isIgnoreCheck() {
        return ignoreCheck;
    }

    public boolean isIdentityEncoding() {
        return identityEncoding;
    }

    /** 请求真正发出的时间，记在监控附加信息里 */
    public void markStart() {
        // Stores the current wall-clock time in milliseconds on the shared config, so every
        // RequestParams and builder sharing that config sees the same value.
        config.timeoutMillis = System.currentTimeMillis();
    }
}
