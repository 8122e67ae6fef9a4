/*
 * Static helpers that run requests through an OkHttpClient and report every outcome to
 * StatsReporter. Each execution path may first add a Keep-Alive header via addConnectionKeepAlive,
 * then pick the client via selectClient, then run the call and report the original request with
 * its response. Failures are reported as synthetic responses from buildErrorResponse. buildEnv
 * makes the PluginEntry tags that the interceptors recognise by type.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequests {

    public static void logResponse(Request request, Response response) {
        StatsReporter.getInstance().report(request, response);
    }

    /**
     * Builds and reports a synthetic error response for e and returns it; without a Call the code
     * is always 452.
     */
    public static final Response errorResponse(Request request, Exception e) {
        Response response = buildErrorResponse(null, request, e);
        logResponse(request, response);
        return response;
    }

    public static final Response errorResponse(Call call, Request request, Exception e) {
        Response response = buildErrorResponse(call, request, e);
        logResponse(request, response);
        return response;
    }

    /**
     * Code 452, or 454 when the call was cancelled. Request, protocol, code and message fill the
     * fields Response.Builder requires; the message reads like "exception name:
     * SocketTimeoutException msg timeout". Any builder failure yields null, which is then reported
     * as is.
     */
    private static Response buildErrorResponse(Call call, Request request, Exception e) {
        Response response = null;
        try {
            int code = 452;
            if (call != null && call.isCanceled())
                code = 454;
            response = new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_0)
                    .code(code)
                    .message("exception name: " + e.getClass().getSimpleName() + " msg " + e.getMessage())
                    .build();
        } catch (Exception ex) {
            response = null;
        }
        return response;
    }

    /**
     * Runs call.execute() on the calling thread and blocks until it finishes. The call is stored
     * in map under tag before it runs, so another thread can find and cancel it. An IOException is
     * reported and turned into a null return.
     */
    public static Response executeAsync(OkHttpClient client, Request request, Map<String, Call> map, String tag) {
        try {
            Request newRequest = addConnectionKeepAlive(request);
            OkHttpClient localClient = selectClient(client, request);
            Call call = localClient.newCall(newRequest);
            if (map != null && tag != null)
                map.put(tag, call);
            Response response = call.execute();
            // The request passed in, not newRequest, is reported, so an added Keep-Alive header
            // does not appear in the report.
            HttpRequests.logResponse(request, response);
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            HttpRequests.errorResponse(request, e);
            return null;
        }
    }

    private static Response executeSync(OkHttpClient client, Request request) throws IOException {
        Request newRequest = addConnectionKeepAlive(request);
        OkHttpClient localClient = selectClient(client, request);
        Call call = localClient.newCall(newRequest);
        Response response = call.execute();
        HttpRequests.logResponse(request, response);
        return response;
    }

    /**
     * Registers the call after enqueueing it; an existing entry under the same tag is replaced by
     * put.
     */
    public static void enqueue(OkHttpClient client, Request request, Callback callback, Map<String, Call> map, String tag) {
        Request newRequest = addConnectionKeepAlive(request);
        OkHttpClient localClient = selectClient(client, request);
        Call call = localClient.newCall(newRequest);
        call.enqueue(callback);
        if (map != null && tag != null)
            map.put(tag, call);
    }

    /**
     * Catches every Exception, not only IOException, reports it as an error response and returns
     * null.
     */
    public static Response execute(OkHttpClient client, Request request) {
        try {
            return executeSync(client, request);
        } catch (Exception e) {
            HttpRequests.errorResponse(request, e);
            return null;
        }
    }

    public static PluginEntry buildEnv(Map<String, String> params) {
        return HttpRequests.buildEnv(params, false);
    }

    /**
     * retryCount 1 and the current time in timeoutMillis are fixed. Timeout keys are parsed as
     * integers, and a blank or non-numeric value leaves that field as PluginEntry sets it; for
     * example, conTimeout "15000" sets connectTimeout to 15000, while "15s" is ignored.
     */
    public static PluginEntry buildEnv(Map<String, String> params, boolean allowRedirect) {
        PluginEntry requestEnv = new PluginEntry();
        requestEnv.allowRedirect = allowRedirect;
        RequestConfig params1 = new RequestConfig();
        params1.retryCount = 1;
        params1.timeoutMillis = System.currentTimeMillis();

        requestEnv.config = params1;

        if (params != null) {
            // realUrl becomes the env url; NetworkClient.buildUrl skips the same key, so it never
            // reaches the query string.
            if (params.containsKey("realUrl")) requestEnv.url = params.get("realUrl");
            if (params.containsKey("conTimeout")) {
                String textContent = params.get("conTimeout");
                if (!TextUtils.isEmpty(textContent)) {
                    try {
                        requestEnv.connectTimeout = Integer.parseInt(textContent);
                    } catch (NumberFormatException nfe) {

                    }
                }
            }


            if (params.containsKey("readTimeout")) {
                String textContent = params.get("readTimeout");
                if (!TextUtils.isEmpty(textContent)) {
                    try {
                        requestEnv.readTimeout = Integer.parseInt(textContent);
                    } catch (NumberFormatException nfe) {

                    }
                }
            }

            if (params.containsKey("writeTimeout")) {
                String textContent = params.get("writeTimeout");
                if (!TextUtils.isEmpty(textContent)) {
                    try {
                        requestEnv.writeTimeout = Integer.parseInt(textContent);
                    } catch (NumberFormatException nfe) {

                    }
                }
            }
        }

        return requestEnv;
    }

    /**
     * Applies only when ConfigManager.isFlagged() is true and the request has a body, and only to
     * hosts that exactly equal an entry of BackupDnsCache.BUILTIN_HOST_LIST. addHeader appends, so
     * a request already carrying another Connection value gets Keep-Alive as a second value.
     */
    private static Request addConnectionKeepAlive(Request request) {
        if (ConfigManager.isFlagged() && request.body() != null) {
            String host = request.url().host();
            if (TextUtils.isEmpty(host) == true)
                return request;

            boolean knownHost = false;
            String connection = request.header("Connection");
            String[] knownHostList = BackupDnsCache.BUILTIN_HOST_LIST;
            int length = knownHostList.length;
            for (int i = 0; i < length; i++) {
                if (knownHostList[i].equals(host)) {
                    knownHost = true;
                    break;
                }
            }

            if (knownHost == true) {
                if ("Keep-Alive".equals(connection) == false)
                    return request.newBuilder().addHeader("Connection", "Keep-Alive").build();
            }
        }

        return request;
    }

    /**
     * The short client carries only ContentLengthInterceptor and the optional secondary
     * interceptor, so requests matched by RequestFilter skip the main client's interceptor chain
     * and its timeouts.
     */
    private static OkHttpClient selectClient(OkHttpClient client, Request request) {
        return RequestFilter.matches(request)
                ? NetworkClient.getInstance().getShortClient()
                : client;
    }
}
