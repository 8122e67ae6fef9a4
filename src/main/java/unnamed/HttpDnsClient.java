package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP DNS：向 DNS 服务查询域名的 ip，回答是以 ';' 分隔的 ip 列表。
 */
public class HttpDnsClient {
    private static final String QUERY_URL = "http://httpdns.example/d?dn=";
    private static final HttpDnsClient instance = new HttpDnsClient();

    public static HttpDnsClient getInstance() {
        return instance;
    }

    /** 返回 "ip;ip"，查询失败时返回 null */
    public String query(String host) throws IOException {
        Request request = new Request.Builder().url(QUERY_URL + host).build();
        try (Response response = NetworkClient.getInstance().getShortClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string().trim();
        }
    }
}
