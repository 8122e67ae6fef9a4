/*
 * Lazily created singleton that owns three OkHttpClients and the entry points built on them. The
 * main client has timeouts from ConfigManager.getLimit() and a long interceptor chain; it serves
 * download enqueues and RequestParams executions. The file client has 5-second timeouts and uses
 * HTTP/2 or 1.1; it serves executions from a caller's Request.Builder. HttpRequests.selectClient
 * switches individual requests to the short client. Interceptors tell request kinds apart by tag
 * type through isApiRequest and isEnvRequest, and calls started through HttpRequests are recorded
 * in recentCalls keyed by URL.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("unused")
public class NetworkClient {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built client.
     */
    private static volatile NetworkClient instance;
    private final OkHttpClient mainClient;
    private final OkHttpClient shortClient;
    private final OkHttpClient fileClient;
    // url与Call的对应关系
    Map<String, Call> recentCalls = new HashMap<>();
    CallListener listenerA;
    CallListener listenerB;
    private Set<String> pendingUrls = new HashSet<>();
    /**
     * Both listeners receive this client during field initialisation, before the constructor body
     * has built the three clients.
     */
    private final ForwardingEventListener networkInterceptor = new ForwardingEventListener(this);
    private final DnsInfoListener dnsInterceptor = new DnsInfoListener(this);

    private NetworkClient() {
        // One limit, in milliseconds, sets the connect, read and write timeouts of the main
        // client; the same value is recorded through ConfigManager.setLastReported.
        int limit = ConfigManager.getLimit();
        ConfigManager.setLastReported(limit);
        OkHttpClient.Builder baseBuilder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order added. Each one's request-side code
        // sees what earlier ones changed, and its response-side code runs after later ones finish.
        // For example, DnsRedirectInterceptor rewrites URLs and tags only after
        // IdentityEncodingInterceptor and HeadersInterceptor have run. baseBuilder and builderA
        // are the same builder object.
        OkHttpClient.Builder builderA = baseBuilder.connectTimeout(limit, TimeUnit.MILLISECONDS)
                .readTimeout(limit, TimeUnit.MILLISECONDS)
                .writeTimeout(limit, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(new NetworkBlockInterceptor())
                .addInterceptor(new ErrorResponseInterceptor())
                .addInterceptor(new IdentityEncodingInterceptor())
                .addInterceptor(new HeadersInterceptor())
                .addInterceptor(new TimeoutInterceptor())
                .addInterceptor(new RedirectInterceptor())
                .addInterceptor(new DnsRedirectInterceptor())
                .addInterceptor(new TimingInterceptor())
                .addInterceptor(new ResponseFormatInterceptor())
                .addInterceptor(new XmlBodyInterceptor())
                .addInterceptor(new ErrorLogInterceptor())
                .addInterceptor(new MonitorInterceptor())
                .addInterceptor(new ContentLengthInterceptor())
                .dns(new BuiltinDnsResolver())
                .eventListener(networkInterceptor);
        configure(builderA);

        // Timeout in milliseconds for the file and short clients; the file client sets no write
        // timeout, so OkHttp's default applies there.
        int timeout = 5000;
        // 文件下载使用的client
        OkHttpClient.Builder builderB = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1))
                .addInterceptor(new NetworkBlockInterceptor());

        // 短链接使用的client
        OkHttpClient.Builder builderC = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .addInterceptor(new ContentLengthInterceptor())
                .eventListener(dnsInterceptor);

        // The same optional interceptor instance goes second to last on the main client and last
        // on the other two, so in every chain it runs after all the built-in interceptors.
        Interceptor auxiliaryKeyHolder = SdkConfig.getInstance().getSecondaryInterceptor();
        if (auxiliaryKeyHolder != null) {
            builderA.addInterceptor(auxiliaryKeyHolder);
            builderB.addInterceptor(auxiliaryKeyHolder);
            builderC.addInterceptor(auxiliaryKeyHolder);
        }

        // Added to the main client only, as its last interceptor; it must be non-null, since
        // OkHttp rejects a null interceptor.
        Interceptor keyHolder = SdkConfig.getInstance().getPrimaryInterceptor();
        builderA.addInterceptor(keyHolder);
        mainClient = builderA.build();
        fileClient = builderB.build();
        shortClient = builderC.build();
    }

    /**
     * The first call builds all three clients and needs SdkConfig and ConfigManager to be ready;
     * later calls return the same instance.
     */
    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    /**
     * 异步执行下载请求
     */
    public void enqueue(Context context, final String url, Map<String, String> params, String filedirPath
            , String fileName, final DownloadCallback downloadCallback) {
        enqueue(context, url, params, filedirPath, fileName, downloadCallback, null);
    }

    /**
     * Returns without any callback when the url is rejected or networking is disabled; when
     * storage is not mounted, it calls onResume instead of starting. The call is tracked in
     * recentCalls under the bare url, not the url with query parameters appended.
     */
    public void enqueue(Context context, final String url, Map<String, String> params, String filedirPath
            , String fileName, final DownloadCallback downloadCallback, String userAgent) {
        if (!isValidUrl(url) || !isEnabled()) {
            return ;
        }

        if (!isExternalStorageMounted()) {
            if (downloadCallback != null)
                downloadCallback.onResume();
            return ;
        }

        Map<String, String> commonHeadersMap = SdkConfig.getInstance().getHeaders();
        if (!TextUtils.isEmpty(userAgent)) {
            // Writes into the map that SdkConfig.getHeaders() returns; Headers.of then rejects a
            // null name or value.
            commonHeadersMap.put("User-Agent", userAgent);
        }
        Headers commonHeaders = Headers.of(commonHeadersMap);
        PluginEntry pluginEntry = HttpRequests.buildEnv(params);
        // The PluginEntry tag makes the main chain treat this as an env request, with monitored
        // set to true.
        pluginEntry.monitored = true;
        Request request = new Request.Builder().url(buildUrl(url, params)).headers(commonHeaders).tag(pluginEntry).build();
        final Callback fileDownloadCallback = new FileDownloadCallback(this, request, url, downloadCallback, filedirPath, fileName);
        HttpRequests.enqueue(mainClient, request, fileDownloadCallback, recentCalls, url);
    }

    /**
     * Appends every parameter except realUrl as URL-encoded key=value pairs, in the map's
     * iteration order. Example: a url without '?' and params {page=2, q=a b} gives
     * url?page=2&q=a+b, possibly in the other order; a url already holding '?' gets '&' instead.
     * With realUrl as the only parameter, nothing is added.
     */
    private String buildUrl(String url, Map<String, String> parmas) {
        if (parmas == null || parmas.size() == 0) {
            return url;
        }

        StringBuilder urlBuilder = new StringBuilder(url);
        // The test is > 0 rather than >= 0, so a '?' at position 0 counts as absent.
        if (url.indexOf("?") > 0) {
            urlBuilder.append("&");
        } else {
            if (parmas.size() == 1 && parmas.containsKey("realUrl")) {
                //do nothing
            } else {
                urlBuilder.append("?");
            }
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> val : parmas.entrySet()) {
            String key = val.getKey();
            String value = val.getValue();
            // A null value is sent as an empty one, for example "key=".
            value = value == null ? "" : value;
            if (TextUtils.equals("realUrl",key)) {
                continue;
            }

            try {
                sb.append(URLEncoder.encode(key, "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(value, "UTF-8"));
                sb.append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // 去掉最后的&
        sb = (sb.length() == 0) ? sb : sb.deleteCharAt(sb.length() - 1);
        urlBuilder.append(sb);

        return urlBuilder.toString();
    }

    /**
     * The "http" prefix test alone already admits https urls.
     */
    private boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            ComplementaryLog.log("url should not be null or empty!");
            return false;
        }

        if (!(url.startsWith("http") || url.startsWith("https"))) {
            ComplementaryLog.log("url should start with http or https!");
            return false;
        }
        return true;
    }

    /**
     * 判断网络请求是否被禁用
     *
     * @return true:可用
     */
    private boolean isEnabled() {
        return SdkConfig.getInstance().isAllowed();
    }

    /**
     * 同步执行请求
     */
    private Response executeRequest(final Request request) {
        return HttpRequests.execute(mainClient, request);
    }

    /**
     * Gathers queued calls from all three dispatchers; the initial capacity of 3 is only a size
     * hint.
     */
    private List<Call> pendingCalls() {
        final List<Call> calls = new ArrayList<>(3);
        calls.addAll(mainClient.dispatcher().queuedCalls());
        calls.addAll(shortClient.dispatcher().queuedCalls());
        calls.addAll(fileClient.dispatcher().queuedCalls());
        return calls;
    }

    /**
     * Gathers calls currently executing on any of the three clients; isNotDuplicate uses this list
     * to refuse a repeat.
     */
    private List<Call> runningCalls() {
        final List<Call> calls = new ArrayList<>(3);
        calls.addAll(mainClient.dispatcher().runningCalls());
        calls.addAll(shortClient.dispatcher().runningCalls());
        calls.addAll(fileClient.dispatcher().runningCalls());
        return calls;
    }

    /**
     * 使用fileClient同步执行请求，附加参数记录在tag中
     *
     * @param extention 该请求的附加参数
     * @param builder   来自用户的builder
     */
    @SuppressWarnings("deprecation")
    public Response execute(Map<String, String> extention, Request.Builder builder) throws IOException {
        return execute(extention, builder, false);
    }

    /**
     * Runs on the file client, whose chain holds only NetworkBlockInterceptor and the optional
     * secondary interceptor, so the tag-driven interceptors of the main client never see these
     * requests. A failure is reported as an error response and then rethrown to the caller.
     */
    public Response execute(Map<String, String> extention, Request.Builder builder, boolean allowRedirect) throws IOException {
        Request request = buildRequest(extention, builder, allowRedirect);
        Response response = null;

        try {
            response = fileClient.newCall(request).execute();
            HttpRequests.logResponse(request, response);
        } catch (Exception e) {
            HttpRequests.errorResponse(request, e);
            throw e;
        }

        return response;
    }

    /**
     * extension is copied into config.headers, so it must be non-null, and later changes to the
     * caller's map do not reach the tag. retryCount is 5 here, against 1 in HttpRequests.buildEnv.
     * The url is read back from the built request.
     */
    private Request buildRequest(Map<String, String> extension, Request.Builder builder, boolean allowRedirect) {
        PluginEntry externalEnv = new PluginEntry();
        externalEnv.allowRedirect = allowRedirect;
        RequestConfig config = new RequestConfig();
        config.retryCount = 5;
        config.timeoutMillis = System.currentTimeMillis();
        config.headers = new HashMap<>(extension);
        externalEnv.config = config;
        Request request = builder.tag(externalEnv).build();
        externalEnv.url = request.url().toString();
        return request;
    }

    /**
     * Returns null for a null or duplicate request and when execution fails. Any method other than
     * GET becomes a POST whose body text is getUserAgent(), with media type getContentType().
     * timeoutMillis is overwritten with the current time on every call.
     */
    public Response execute(RequestParams params) {
        if (params == null) {
            return null;
        }
        if (!isNotDuplicate(params)) {
            return null;
        }
        params.getConfig().timeoutMillis = System.currentTimeMillis();
        Headers headers = buildHeaders(params);
        Request.Builder builder = new Request.Builder().url(params.getUrl()).headers(headers).tag(params);
        Request request;
        if (TextUtils.equals(params.getRequestType(), "GET")) {
            request = builder.get().build();
        } else {
            request = builder.post(RequestBody.create(MediaType.parse(params.getContentType()), params.getUserAgent())).build();
        }

        // Both branches block the calling thread; the async flag only decides whether the call is
        // stored in recentCalls under the url so that it can be cancelled.
        if (params.isAsync()) {
            return HttpRequests.executeAsync(mainClient, request, recentCalls, params.getUrl());
        } else {
            return executeRequest(request);
        }
    }

    /**
     * Starts from SdkConfig's common headers and edits that map directly. shouldClearCookie
     * removes S-COOKIE, isAllowRedirect sets Connection: Keep-Alive, and a rangeStart of 1024 adds
     * "Range: bytes=1024-". A Range header also stops IdentityEncodingInterceptor from forcing
     * identity encoding. Returns null when either input is null.
     */
    private Headers buildHeaders(RequestParams params) {
        Map<String, String> commonHeadersMap = SdkConfig.getInstance().getHeaders();
        if (commonHeadersMap != null && params != null) {
            if (params.shouldClearCookie())
                commonHeadersMap.remove("S-COOKIE");
            if (params.isAllowRedirect())
                commonHeadersMap.put("Connection", "Keep-Alive");
            if (params.getRangeStart() > 0)
                commonHeadersMap.put("Range", "bytes=" + params.getRangeStart() + "-");
            return Headers.of(commonHeadersMap);
        }
        return null;
    }

    /**
     * A null tag matches neither check, so such a request takes each interceptor's fallback
     * branch.
     */
    public boolean isApiRequest(Object obj) {
        return obj != null && obj instanceof RequestParams;
    }

    public boolean isEnvRequest(Object obj) {
        return obj != null && obj instanceof PluginEntry;
    }

    // 相同请求正在执行时放弃本次请求，排队中的相同请求被取消
    private boolean isNotDuplicate(RequestParams params) {
        // Requests match on host and encoded path alone, with the query ignored. Example: while a
        // call to host/a?x=1 is running, a new request for host/a?x=2 is refused.
        if (params.isDeduplicate()) {
            HttpUrl requestUrl = HttpUrl.parse(params.getUrl());
            List<Call> callList = runningCalls();
            for (Call call : callList) {
                HttpUrl url = call.request().url();
                if (TextUtils.equals(requestUrl.host(), url.host()) && requestUrl.encodedPath().equals(url.encodedPath())) {
                    return false;
                }
            }

            // Only the first matching queued call is cancelled; any further queued duplicates
            // stay.
            callList = pendingCalls();
            for (Call call : callList) {
                HttpUrl url = call.request().url();
                if (TextUtils.equals(requestUrl.host(), url.host()) && requestUrl.encodedPath().equals(url.encodedPath())) {
                    call.cancel();
                    break;
                }
            }
        }
        return true;
    }

    /**
     * 判断SDCard是否用。
     *
     * @return true:SD卡有效
     */
    private static boolean isExternalStorageMounted() {
        try {
            return android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Free space of the data partition: available blocks times block size, computed in long
     * arithmetic. For example, 1,000 blocks of 4,096 bytes give 4,096,000 bytes.
     */
    static long getAvailableDataBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * @return 短链接使用的http客户端
     */
    public OkHttpClient getShortClient() {
        return shortClient;
    }

    private void configure(OkHttpClient.Builder builder) {
    }

}
