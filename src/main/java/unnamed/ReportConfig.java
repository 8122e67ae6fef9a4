package unnamed;

import java.util.Map;

public interface ReportConfig {
    public Interceptor getHttpClient();

    String getFooter();

    Map<String, String> getHeaders();
}
