/*
 * Asks the server for an uncompressed body when the request's RequestParams or PluginEntry tag
 * says so; requests with any other tag, or with the flag off, pass through untouched.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class IdentityEncodingInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originRequest = chain.request();
        boolean isIdentityEncoding = false;
        if (NetworkClient.getInstance().isApiRequest(originRequest.tag()))
            isIdentityEncoding = ( (RequestParams) originRequest.tag()).isIdentityEncoding();
        else if (NetworkClient.getInstance().isEnvRequest(originRequest.tag())) {
            PluginEntry env = (PluginEntry) originRequest.tag();
            isIdentityEncoding = env.identityEncoding;
        }

        if (isIdentityEncoding) {
            Request.Builder newRequestBuilder = originRequest.newBuilder();
            // Explicit Accept-Encoding values and range requests are left alone. Setting identity
            // here also stops OkHttp from adding gzip and decompressing on its own, so the
            // Content-Length seen downstream refers to the raw body.
            if (originRequest.header("Accept-Encoding") == null && originRequest.header("Range") == null) {
                newRequestBuilder.header("Accept-Encoding", "identity");
            }

            Request newRequest = newRequestBuilder.build();
            return chain.proceed(newRequest);
        }
        return chain.proceed(chain.request());

    }
}
