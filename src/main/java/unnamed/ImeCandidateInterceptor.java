package unnamed;

import android.text.TextUtils;

import java.io.IOException;

public class ImeCandidateInterceptor extends SogouInterceptor {
    ImeCandidateInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        boolean flag = false;
        Request request = chain.request();
        if (NetworkClient.getInstance().isApiRequest(request.getBody())) {
            flag = !TextUtils.equals(((RequestParams) request.getBody()).getCacheMode(), "none");
        } else if (NetworkClient.getInstance().isEnvRequest(request.getBody())) {
            flag = ((PluginEntry) request.getBody()).enabled;
        }
        if (flag) {
            return super.intercept(chain);
        }
        return chain.proceed(request);
    }
}
