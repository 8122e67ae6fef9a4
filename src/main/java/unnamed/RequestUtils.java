/*
 * Static helpers for the interceptor: reading a request body into bytes, giving the endpoint URL
 * for a code, and the plain-text UTF-8 media type used for decoded responses.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * 请求工具
 *
 */
@Deprecated
public class RequestUtils {

    final static MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain; charset=UTF-8");

    public static byte[] toBytes(RequestBody body) {
        Buffer buffer = new Buffer();
        try {
            // If writing fails, whatever bytes were already written are returned.
            body.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.readByteArray();
    }

    /**
     * Gives the same URL for every code.
     */
    static String getUrl(int code) {
        String url = null;



        url = "http://v2.api.example/q";

        return url;
    }

}
