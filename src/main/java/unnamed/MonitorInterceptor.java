/*
 * Calls markStart on RequestParams tags before the request proceeds, so the start is marked at
 * this interceptor's place in the main chain; every request, whatever its tag, is forwarded
 * unchanged.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MonitorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();

        if (NetworkClient.getInstance().isApiRequest(originRequest.tag())) {
            RequestParams params = (RequestParams) originRequest.tag();
            params.markStart();
        } else if (NetworkClient.getInstance().isEnvRequest(originRequest.tag())) {
            PluginEntry env = (PluginEntry) originRequest.tag();
            boolean monitored = env.monitored;
        }
        return chain.proceed(chain.request());
    }


}
