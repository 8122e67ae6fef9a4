/*
 * Sends a report as a plain-text POST through OkHttp. The client gets 20-second timeouts and the
 * SdkConfig interceptors, and the body is built as key=value pairs joined by "&". The call is
 * enqueued, so the given Callback reports the outcome asynchronously. With no config, the
 * callback's onFailure is called at once with null arguments.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ReportUploader<E> {
    private static final String TAG = OkHttpClient.class.getSimpleName();
    /**
     * Read once when the class loads; a null result makes every upload fail right away.
     */
    private static ReportConfig config = SdkConfig.getInstance();

    public void upload(String anchor, String subtag, String dataStr, StatusInfo stats, ReportRequest request, Callback uploadCallback) {
        if (config == null) {
            if (uploadCallback != null) {
                uploadCallback.onFailure((Call) null, (IOException) null);
            }
            return;
        }
        postReport(anchor, subtag, dataStr, stats, request, uploadCallback);
    }

    private void postReport(String anchor, String subtag, String dataStr, StatusInfo stats, ReportRequest request, Callback uploadCallback) {
        OkHttpClient client = createHttpClient();
        Map<String, String> headerMap = config.getHeaders();
        // S-COOKIE is taken out of the map returned by getHeaders before the headers are built.
        headerMap.remove("S-COOKIE");
        Headers headers = Headers.of(headerMap);
        String body = buildReportBody(subtag, dataStr, stats, config.getFooter(), request);
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), body.getBytes());
        Request.Builder requestBuilder = new Request.Builder();
        Request call = requestBuilder.url(anchor).headers(headers).post(requestBody).build();
        client.newCall(call).enqueue(uploadCallback);
    }

    OkHttpClient createHttpClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS);
        // The secondary interceptor, when present, is added first, so it runs before the config's
        // interceptor.
        Interceptor interceptor = SdkConfig.getInstance().getSecondaryInterceptor();
        if (interceptor != null) {
            clientBuilder.addInterceptor(interceptor);
        }
        clientBuilder.addInterceptor(config.getInterceptor());
        return clientBuilder.build();
    }

    String buildReportBody(String subtag, String dataStr, StatusInfo summary, String extras, ReportRequest request) {
        StringBuilder builder = new StringBuilder(2048);
        try {
            // Only the data is URL-encoded: subtag "data" and "{a}" give "data=%7Ba%7D"; if
            // encoding fails, the pair is left out and the body starts with "&".
            String encoded = URLEncoder.encode(dataStr, "UTF-8");
            builder.append(subtag).append("=").append(encoded);
        } catch (Exception e) {
            Log.e(TAG, "error occured when parse report data: " + dataStr);
            e.printStackTrace();
        }
        builder.append("&");
        // Message and code are added without encoding.
        if (summary != null) {
            builder.append("abnormal_url=" + summary.message);
            builder.append("&abnormal_url_count=" + summary.code);
            builder.append("&");
        }
        // The sizes string from RecordStore is added only when the request carries one.
        String exception = request != null ? request.getSqliteFullException() : null;
        if (exception != null) {
            builder.append("&sqlite_full_exception=" + exception);
            builder.append("&");
        }

        // The config footer ends the body and is added whatever came before.
        builder.append(extras);
        return builder.toString();
    }
}
