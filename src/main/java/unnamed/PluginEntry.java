package unnamed;

/**
 * 由 NetworkClient 构造的请求（下载、语音等）所带的 tag：拦截器按这些开关处理请求，config 是监控用的附加信息。
 */
public class PluginEntry {
    public boolean monitored;
    public boolean allowRedirect;
    public RequestConfig config;
    /** 请求的真实地址 */
    public String url;
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public boolean followRedirect;
    public boolean identityEncoding;
    public boolean ignoreFormat;
    public boolean xml;
    public boolean ignoreCheck;
    public boolean requiresNetwork;
    public boolean skipXmlParse;
    /** 是否经加密通道发送 */
    public boolean enabled;
    public boolean formEncoded;
}
