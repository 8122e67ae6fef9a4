/*
 * Plain holder of request settings as public fields, with no methods and Java's zero or null
 * defaults.
 */
package unnamed;

import java.util.Map;

public class RequestConfig {
    public boolean enabled;
    public String tag;
    public Map<String, String> headers;
    public long timeoutMillis;
    public int retryCount;
    public boolean followRedirects;
    public String cacheKey;
}
