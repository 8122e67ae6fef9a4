/*
 * Stops requests that must not reach the network and returns a made-up HTTP 400 response with an
 * empty body and an explanatory message instead of proceeding. Three checks run in order and the
 * first match wins. The first is lost connectivity, for requests whose tag asks for that check.
 * The second is the URL appearing in the server-supplied stop list. The third is background
 * restriction reported by NetworkMonitor. The URL used for matching is scheme, host and path only,
 * taken from the tag's own URL when the tag is a RequestParams or PluginEntry, so query strings
 * and ports never affect a match.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

public class NetworkBlockInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String errorMsg = null;
        if(isNetworkUnavailable(request)){
            errorMsg = "no network";
        }else if(isInterceptedByServer(request)){
            errorMsg = "request intercept by server";
        }else if(isBackgroundIntercepted(request)){
            errorMsg = "background request intercept by system";
        }
        if (errorMsg != null) {
            // The response message records which check fired. The code and protocol are the same
            // for all three.
            return new Response.Builder().protocol(Protocol.HTTP_1_0).request(request).code(400).message(errorMsg).body(Util.EMPTY_RESPONSE).build();
        }
        return chain.proceed(request);
    }

    /**
     * 接口拦截
     */
    private boolean isInterceptedByServer(Request request) {
        if (request == null) {
            return false;
        }
        // The channel string is searched as one block of text, so contains() matches substrings.
        // For example, a list holding a/v1/users also blocks a/v1, because that URL appears inside
        // the longer entry.
        String stopUrlList = SdkConfig.getInstance().getChannel();
        if(TextUtils.isEmpty(stopUrlList)){
            return false;
        }
        String url = getRequestUrl(request);
        // One fixed config URL is never blocked by this check, even if it appears in the list.
        return !TextUtils.isEmpty(url) && stopUrlList.contains(url) && !TextUtils.equals(url, "http://config.example/v1/config/netswitch");
    }

    private String getRequestUrl(Request request) {
        if (request == null) {
            return null;
        }
        String url = null;
        if (request.url() != null && request.url().url() != null) {
            url = request.url().scheme() + "://" + request.url().host() + request.url().url().getPath();
        }
        String newUrl = null;
        // A URL from the tag overrides the one from the OkHttp request. A malformed tag URL is
        // logged and the OkHttp-derived URL is kept.
        if (NetworkClient.getInstance().isApiRequest(request.tag())) {
            newUrl = ((RequestParams) request.tag()).getUrl();
        } else if (NetworkClient.getInstance().isEnvRequest(request.tag())) {
            newUrl = ((PluginEntry) request.tag()).url;
        }
        if (!TextUtils.isEmpty(newUrl)) {
            try {
                URL requestUrl = new URL(newUrl);
                url = requestUrl.getProtocol() + "://" + requestUrl.getHost() + requestUrl.getPath();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * 是否需要拦截后台请求
     */
    private boolean isBackgroundIntercepted(Request request) {
        // This check only runs when SdkConfig.isNetworkAllowed() is true. Otherwise every request
        // passes it.
        if (!SdkConfig.getInstance().isNetworkAllowed()) {
            return false;
        }
        String url = getRequestUrl(request);
        // Requests pass when SdkConfig reports debug mode, whatever NetworkMonitor says.
        return !TextUtils.isEmpty(url) && !SdkConfig.getInstance().isDebug() && NetworkMonitor.getInstance().isRestricted();
    }

    /**
     * 判断当前是否断网
     */
    private boolean isNetworkUnavailable(Request request) {
        if (request == null) {
            return false;
        }
        boolean requireNetwork = false;
        // For RequestParams the connectivity check is turned on by isUseGzip(); for PluginEntry by
        // requiresNetwork. Requests with any other tag, or none, are never blocked for lack of
        // network.
        if (NetworkClient.getInstance().isApiRequest(request.tag())) {
            requireNetwork = ((RequestParams) request.tag()).isUseGzip();
        } else if (NetworkClient.getInstance().isEnvRequest(request.tag())) {
            requireNetwork = ((PluginEntry) request.tag()).requiresNetwork;
        }
        if (requireNetwork) {
            Context context = SdkConfig.getInstance().getAppContext();
            return !SdkConfig.getInstance().isAvailable(context);
        }
        return false;
    }
}
