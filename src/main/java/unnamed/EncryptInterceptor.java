/*
 * OkHttp interceptor that turns each outgoing request into an encoded POST and decodes the reply.
 * The URL is split at "?", and the part before it, the query and the body bytes go through a new
 * RequestEncoder whose output becomes the text body. The request tag picks the content type and
 * the DataHolder options, and the options pick the target URL. The same encoder instance then
 * decodes a 200 response.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class EncryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // "a/b?x=1" gives ["a/b", "x=1"]; a URL with no "?" gives one element, so buildQuery
        // passes "" as the query.
        String[] splits = original.url().toString().split("\\?");
        if (splits == null) {
            return chain.proceed(original);
        }
        byte[] body = (original.body() != null) ? RequestUtils.toBytes(original.body()) : null;
        int method = !"POST".equalsIgnoreCase(original.method()) ? 1 : 0;
        String mediaType = "text/plain; charset=UTF-8";
        DataHolder options = null;
        // For API requests, RequestParams supplies the method, content type and options. Env
        // requests switch to form encoding when flagged and write the pre-query URL back into the
        // PluginEntry tag.
        if (NetworkClient.getInstance().isApiRequest(original.tag())) {
            method = !"POST".equalsIgnoreCase(((RequestParams) original.tag()).getRequestType()) ? 1 : 0;
            mediaType = ((RequestParams) original.tag()).getContentType();
            options = ((RequestParams) original.tag()).getBody();
        } else if (NetworkClient.getInstance().isEnvRequest(original.tag())) {
            if (((PluginEntry) original.tag()).formEncoded) {
                mediaType = "application/x-www-form-urlencoded; charset=UTF-8";
            }
            options = original.tag(DataHolder.class);
            ((PluginEntry) original.tag()).url = splits[0];
        }
        RequestEncoder encryptor = new RequestEncoder();
        String raw = buildQuery(encryptor, splits, body, method);
        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), raw.getBytes());
        String url = buildUrl(splits, options);
        // Whatever the original method, the rebuilt request is a POST to the chosen URL and
        // carries no S-COOKIE header.
        Response response = chain.proceed(original.newBuilder().url(url).post(requestBody).removeHeader("S-COOKIE").build());
        return decodeResponse(response, encryptor);
    }

    private String buildQuery(RequestEncoder encryptor, String[] splits, byte[] body, int method) {
        // A URL with two or more "?" splits into three or more pieces, and the query passed on is
        // "" in that case too.
        String ver = splits.length == 2 ? splits[1] : "";
        return encryptor.encrypt(splits[0], ver, body);
    }

    private String buildUrl(String[] splits, DataHolder options) {
        // The fixed default URL stays unless options carry a positive code; a code of 0 or below
        // keeps it.
        String url = "http://v2.api.example/q";
        if (options != null && options.code > 0) {
            url = RequestUtils.getUrl(options.code);
        }
        return url;
    }

    /**
     * 响应解码
     *
     * @param response  响应
     * @param encryptor 使用的加密器
     */
    private Response decodeResponse(Response response, RequestEncoder encryptor) {
        // Non-200 responses, null responses and responses without a body are returned undecoded.
        if (response == null || response.code() != 200 || response.body() == null) {
            return response;
        }
        Response newResponse = null;
        byte[] contentData = new byte[0];
        try {
            // If reading fails, contentData stays empty and is decoded like any other input.
            contentData = response.body().bytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String base64 = new String(contentData);
        byte[] data = null;
        try {
            data = encryptor.decode(base64.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On success the decoded bytes replace the body, and Custom-Content-Length records the
        // encoded length. If decoding fails, the body becomes the literal text "bad-base64" and
        // the status is kept.
        if (data != null) {
            ResponseBody newResponseBody = ResponseBody.create(RequestUtils.MEDIA_TYPE_TEXT, data);
            newResponse = response.newBuilder().body(newResponseBody).header("Custom-Content-Length",
                    "" + contentData.length).build();
        } else {
            ResponseBody newResponseBody =
                    ResponseBody.create(RequestUtils.MEDIA_TYPE_TEXT, "bad-base64");
            newResponse = response.newBuilder().body(newResponseBody).build();
        }
        return newResponse;

    }

}
