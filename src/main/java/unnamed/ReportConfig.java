/*
 * Supplies the interceptor, headers and trailing body text for report uploads.
 */
package unnamed;

import java.util.Map;

import okhttp3.Interceptor;

public interface ReportConfig {
    public Interceptor getInterceptor();

    String getFooter();

    Map<String, String> getHeaders();
}
