/*
 * Rewrites response bodies according to flags carried in the request tag. Flags come from
 * RequestParams for API requests or PluginEntry for env requests, and stay false for any other
 * tag. A response passes through untouched when formatting is ignored, when its content-type
 * mentions xml or json, or when the request is xml or skips checking. Otherwise the body is read
 * fully and re-wrapped as UTF-8 plain text; an XML document is first turned into the JSON object
 * under its root element.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseFormatInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean ignoreFormat = false;
        boolean isXml = false;
        boolean ignoreCheck = false;

        if (NetworkClient.getInstance().isApiRequest(request.tag())) {
            ignoreFormat = ((RequestParams) request.tag()).isIgnoreFormat();
            isXml = ((RequestParams) request.tag()).isXml();
            ignoreCheck = ((RequestParams) request.tag()).isIgnoreCheck();
        } else if (NetworkClient.getInstance().isEnvRequest(request.tag())) {
            ignoreFormat = ((PluginEntry) request.tag()).ignoreFormat;
            isXml = ((PluginEntry) request.tag()).xml;
            ignoreCheck = ((PluginEntry) request.tag()).ignoreCheck;
        }

        if (ignoreFormat) {
            return chain.proceed(chain.request());
        }

        Response response = chain.proceed(request);
        String contentType = response.header("content-type");
        // Case-sensitive substring test, so 'application/json; charset=utf-8' or 'text/xml' goes
        // straight through.
        if (!TextUtils.isEmpty(contentType)
                && (contentType.contains("xml") || contentType.contains("json"))) {
            // 响应头已标明 xml 或 json 格式时直接返回
            return response;
        }

        if (isXml || ignoreCheck) {
            // 需要原样返回 body 或者不检测时直接返回原内容
            return response;
        }

        // string() consumes the original body, so every branch below must attach a new body to the
        // response it returns.
        String body = response.body().string();
        String subBody = "";
        // Only a body that starts exactly with '<?xml' is converted; leading whitespace sends it
        // down the unchanged path.
        if (body.startsWith("<?xml")) {
            try {
                subBody = XmlToJson.toJsonObject(body).getJSONObject("root").toString();
            } catch (JSONException e) {
                e.printStackTrace();
                subBody = body;
            }
            ResponseBody responseBody = ResponseBody.create(
                    MediaType.parse("text/plain; charset=UTF-8"),
                    subBody
            );
            return response.newBuilder().body(responseBody).build();
        } else if (body.startsWith("{")) {
            ResponseBody responseBody = ResponseBody.create(
                    MediaType.parse("text/plain; charset=UTF-8"),
                    body
            );
            return response.newBuilder().body(responseBody).build();
        } else {
            ResponseBody responseBody = ResponseBody.create(
                    MediaType.parse("text/plain; charset=UTF-8"),
                    body
            );
            return response.newBuilder().body(responseBody).build();
        }
    }
}
