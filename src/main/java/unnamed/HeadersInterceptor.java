/*
 * Adds per-request headers taken from a DataHolder tag, then sets Connection: close unless the
 * original request already carries a Connection header.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originRequest = chain.request();
        Request.Builder newRequestBuilder = originRequest.newBuilder();
        DataHolder dh = originRequest.tag(DataHolder.class);
        if (dh != null && dh.headers != null) {
            // addHeader appends, so a name already on the request ends up with both values.
            for (Map.Entry<String, String> header : dh.headers.entrySet()) {
                String key = header.getKey();
                String value = header.getValue();
                newRequestBuilder.addHeader(key, value);
            }
        }

        // Requests given Keep-Alive by HttpRequests.addConnectionKeepAlive for known hosts pass
        // this check and keep that value.
        if (originRequest.header("Connection") == null) {
            newRequestBuilder.header("Connection", "close");
            Request newRequest = newRequestBuilder.build();
            return chain.proceed(newRequest);
        }

        return chain.proceed(newRequestBuilder.build());
    }

}
