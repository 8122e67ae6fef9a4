/*
 * OkHttp interceptor that sends a request through the EncryptInterceptor parent only when its tag
 * asks for it. That covers API requests whose cache mode is not "none" and environment requests
 * whose PluginEntry is enabled; every other request proceeds unchanged.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class ImeCandidateInterceptor extends EncryptInterceptor {
    ImeCandidateInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        boolean flag = false;
        Request request = chain.request();
        if (NetworkClient.getInstance().isApiRequest(request.tag())) {
            flag = !TextUtils.equals(((RequestParams) request.tag()).getCacheMode(), "none");
        } else if (NetworkClient.getInstance().isEnvRequest(request.tag())) {
            flag = ((PluginEntry) request.tag()).enabled;
        }
        if (flag) {
            return super.intercept(chain);
        }
        return chain.proceed(request);
    }
}
