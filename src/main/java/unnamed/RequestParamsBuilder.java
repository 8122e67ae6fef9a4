/*
 * Collects request settings and turns them into RequestParams through build(). Defaults are GET,
 * cache mode "none", every timeout and the retry count 0, and a text/plain UTF-8 content type. SSL
 * verification, redirect following, cookies, caching and logging default to on. url() and
 * requestType() reject null or empty strings, while the other setters store any value, null
 * included. Setters return this for chaining, and build() can be called again and again, each
 * result sharing the same headers, body and config objects.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class RequestParamsBuilder {

    String url;               //URL地址，包含http://或者https://
    String requestType = "GET";       //请求类型
    String userAgent;              //自定义 User-Agent 请求头。
    String cacheMode = "none";    //缓存模式，默认none
    /**
     * 0 means no per-request override, because TimeoutInterceptor only applies positive values.
     * The same holds for the read and write timeouts.
     */
    int connectTimeout = 0x0;
    int readTimeout = 0x0;
    int writeTimeout = 0x0;
    int retryCount = 0x0;
    Map<String, String> headers;
    String cookie;                //cookie字符串。
    String contentType = "text/plain; charset=UTF-8";        //设置body类型
    boolean allowRedirect = false;
    boolean verifySsl = true;         //ssl校验是否开启，默认true
    /**
     * Read through isFollowRedirect() by RedirectInterceptor, so redirects are followed unless a
     * caller turns this off.
     */
    boolean followRedirects = true;
    String host;
    boolean useGzip = false;

    boolean cookieEnabled = true;          //是否开启Cookie，默认true
    boolean debug = false;
    boolean retryOnFailure = false;        //失败重试，默认false
    boolean useCache = true;           //是否启用网络请求自动化缓存


    String hostName;
    String tag;
    String sign;
    int priority;       //请求的优先级
    boolean skipCache;          //是否跳过缓存的使用。
    boolean async = false;
    boolean encrypt;
    /**
     * XmlBodyInterceptor skips XML-to-JSON conversion when this is true, so conversion is off by
     * default for API requests.
     */
    boolean logEnabled = true;        //是否打印日志
    boolean compress;
    boolean trace;
    boolean secure;
    DataHolder body;

    RequestConfig config;

    /**
     * Only this constructor creates a RequestConfig. The copying constructor reuses the source's,
     * so everything derived from one chain of builders shares the same config.
     */
    public RequestParamsBuilder() {
        config = new RequestConfig();
    }

    /**
     * Fields are copied one by one, with headers, body and config copied by reference.
     * RequestParams fields without a builder counterpart are not carried over.
     */
    public RequestParamsBuilder(RequestParams params) {
        this.url = params.url;
        this.requestType = params.requestType;
        this.userAgent = params.userAgent;
        this.cacheMode = params.cacheMode;
        this.connectTimeout = params.connectTimeout;
        this.readTimeout = params.readTimeout;
        this.writeTimeout = params.writeTimeout;
        this.retryCount = params.retryCount;
        this.headers = params.headers;
        this.cookie = params.cookie;
        this.contentType = params.contentType;
        this.allowRedirect = params.allowRedirect;
        this.verifySsl = params.verifySsl;
        this.followRedirects = params.followRedirects;
        this.host = params.host;
        this.useGzip = params.useGzip;
        this.cookieEnabled = params.cookieEnabled;
        this.debug = params.debug;
        this.retryOnFailure = params.retryOnFailure;
        this.useCache = params.useCache;
        this.hostName = params.hostName;
        this.tag = params.tag;
        this.sign = params.sign;
        this.priority = params.priority;
        this.skipCache = params.skipCache;
        this.async = params.async;
        this.encrypt = params.encrypt;
        this.logEnabled = params.logEnabled;
        this.compress = params.compress;
        this.trace = params.trace;
        this.secure = params.secure;
        this.body = params.body;
        this.config = params.config;
    }

    /**
     * Gives a new RequestParams on each call, but the mutable objects inside are shared between
     * builds.
     */
    public RequestParams build() {
        return new RequestParams(this);
    }

    /**
     * 请求地址
     */
    public RequestParamsBuilder url(String url) {
        // TextUtils.isEmpty treats null and "" alike, so both throw here, as a
        // NullPointerException.
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url is empty");
        }
        this.url = url;
        return this;
    }


    /**
     * 请求类型
     */
    public RequestParamsBuilder requestType(String requestType) {
        if (TextUtils.isEmpty(requestType)) {
            throw new NullPointerException("requestType is empty");
        }
        this.requestType = requestType;
        return this;
    }

    /**
     * User-Agent
     */
    public RequestParamsBuilder userAgent(String userAgent) {
        // Null clears a value set earlier.
        this.userAgent = userAgent;
        return this;
    }

    /**
     * 缓存模式
     */
    public RequestParamsBuilder cacheMode(String cacheMode) {
        // Not checked, so any string, including null, replaces the "none" default.
        this.cacheMode = cacheMode;
        return this;
    }

    /**
     * Content-Type请求头
     */
    public RequestParamsBuilder contentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * 是否开启Cookie
     */
    public RequestParamsBuilder cookieEnabled(boolean cookieEnabled) {
        // Turning this off makes RequestParams.shouldClearCookie() return true.
        this.cookieEnabled = cookieEnabled;
        return this;
    }

    /**
     * 是否开启网络请求自动化缓存
     */
    public RequestParamsBuilder useCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }
}
