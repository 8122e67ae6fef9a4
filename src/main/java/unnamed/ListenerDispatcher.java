package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 主 client 的请求事件（ForwardingEventListener 转来）：请求与响应的成败交给 StatsListener 计数，
 * dns 解析结果记进请求的监控附加信息，连接结果交给 DnsCache 累计失败次数。其余事件不需要记录。
 */
class ListenerDispatcher {
    private final StatsListener listener;

    ListenerDispatcher(StatsListener listener) {
        this.listener = listener;
    }

    private static RequestConfig extrasOf(Call call) {
        Object tag = call.request().tag();
        if (tag instanceof RequestParams) {
            return ((RequestParams) tag).getConfig();
        }
        return tag instanceof PluginEntry ? ((PluginEntry) tag).config : null;
    }

    private static void onConnectResult(Call call, boolean connected, int code) {
        String host = call.request().url().host();
        DnsCache.getInstance().onResponse(connected, code, BackupDnsCache.isBuiltinHost(host), host);
    }

    void onCallStart(Call call, boolean logMetaOnError) {
    }

    void onDnsStart(Call call, String domainName) {
    }

    void onDnsResult(Call call, String domainName, List<InetAddress> addresses) {
        RequestConfig extras = extrasOf(call);
        if (extras != null) {
            extras.cacheKey = addresses.toString();
        }
    }

    void onConnectStart(Call call, InetSocketAddress address, Proxy proxy) {
    }

    void onSecureConnectStart(Call call) {
    }

    void onConnectionAcquired(Call call, Handshake handshake) {
    }

    void onConnectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
    }

    void onConnectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException e) {
        onConnectResult(call, false, 0);
    }

    void onResponseHeadersEnd(Call call, Connection connection) {
    }

    void onResponseHeaders(Call call, Connection connection) {
    }

    void onRequestStart(Call call, Request request) {
        listener.reportRequestStart();
    }

    void onRequestEnd(Call call) {
    }

    void onRequestBody(Call call, long byteCount) {
    }

    void onResponseStart(Call call) {
    }

    void onResponse(Call call, Response response) {
        listener.reportRequestEnd(response.isSuccessful());
        onConnectResult(call, true, response.code());
    }

    void onResponseBodyStart(Call call) {
    }

    void onResponseBody(Call call, long byteCount) {
        listener.reportResponseEnd(false);
    }

    void onResponseBodyEnd(Call call) {
    }

    void onFailure(Call call, IOException e) {
        listener.reportResponseEnd(true);
    }

    void onCallEnd(Call call) {
    }
}
