package unnamed;

import java.util.Map;

import okhttp3.Request;

/**
 * 走短连接 client 的请求：tag 是 Map（DnsInfoListener 把 dns 解析结果写进这个 Map）。
 */
public class RequestFilter {
    public static boolean matches(Request request) {
        return request.tag() instanceof Map;
    }
}
