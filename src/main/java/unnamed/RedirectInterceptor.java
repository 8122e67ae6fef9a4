/*
 * Follows a single redirect by hand for requests whose tag turns it on: isFollowRedirect on
 * RequestParams, followRedirect on PluginEntry. It sends the request first. If the reply is 300 to
 * 303 with a Location that resolves to a URL on the same scheme, it closes that reply and sends
 * the rebuilt request instead. Whatever that second attempt returns is handed back, even another
 * redirect. Requests without the flag are sent once, unchanged.
 */
package unnamed;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

public class RedirectInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        //follow redirect
        Request request = chain.request();
        boolean isFollow = false;
        if(NetworkClient.getInstance().isApiRequest(request.tag())){
            isFollow = ((RequestParams) request.tag()).isFollowRedirect();
        }else if(NetworkClient.getInstance().isEnvRequest(request.tag())){
            isFollow = ((PluginEntry) request.tag()).followRedirect;
        }
        if (isFollow) {
            Response response = chain.proceed(request);
            Request followRequest = buildRedirectRequest(response);
            if (followRequest == null) {
                return response;
            }
            // The first response is closed before the second proceed so its connection and body
            // are released.
            response.close();
            request = followRequest;
        }

        return chain.proceed(request);
    }

    private Request buildRedirectRequest(Response response) {
        if (response == null)
            throw new IllegalStateException();
        // 307, 308 and every other code are returned without following.
        switch (response.code()) {
            case 300:
            case 301:
            case 302:
            case 303:
                break;
            default:
                return null;
        }
        String location = response.header("Location");
        if (location == null) {
            return null;
        }
        // resolve handles relative locations, so /b resolved against a request for /a on the same
        // host gives /b on that host. It returns null when the result is not a URL OkHttp can
        // parse, such as one with a non-HTTP scheme.
        HttpUrl url = response.request().url().resolve(location);
        // Don't follow redirects to unsupported protocols.
        if (url == null) {
            return null;
        }
        // Don't follow redirects that change the scheme.
        if(!url.scheme().equals(response.request().url().scheme())){
            return null;
        }
        Request.Builder requestBuilder = response.request().newBuilder();
        String method = response.request().method();
        // Follows OkHttp's HttpMethod rules. GET and HEAD permit no body and are resent as they
        // are. PROPFIND keeps its method and body. Every other body-carrying method, such as POST
        // or PUT, becomes a bodiless GET and loses its Transfer-Encoding, Content-Length and
        // Content-Type headers.
        final boolean maintainBody = HttpMethod.permitsRequestBody(method);
        if (maintainBody) {
            final boolean maintainBodyCompatible = HttpMethod.redirectsWithBody(method);
            if (HttpMethod.redirectsToGet(method)) {
                requestBuilder.method("GET", null);
            } else {
                RequestBody requestBody = maintainBodyCompatible ? response.request().body() : null;
                requestBuilder.method(method, requestBody);
            }
            if (!maintainBodyCompatible) {
                requestBuilder.removeHeader("Transfer-Encoding");
                requestBuilder.removeHeader("Content-Length");
                requestBuilder.removeHeader("Content-Type");
            }
        }
        //When redirected across hosts (scheme/host/port), drop the Authorization header.
        if (!isSameConnection(response, url)) {
            requestBuilder.removeHeader("Authorization");
        }
        // Host is removed so OkHttp sets it again from the new URL.
        requestBuilder.removeHeader("Host");
        return requestBuilder.url(url).build();
    }

    private boolean isSameConnection(Response response, HttpUrl followUp) {
        HttpUrl url = response.request().url();
        return url.host().equals(followUp.host()) &&
                url.port() == followUp.port() &&
                url.scheme().equals(followUp.scheme());
    }
}
