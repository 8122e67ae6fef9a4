/*
 * Turns any exception thrown further down the interceptor chain into a synthetic 400 response, so
 * callers get a response instead of an exception. It reuses the request, uses HTTP/1.0, takes its
 * message from the exception or a fixed fallback text, and carries an empty plain-text body.
 */
package unnamed;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ErrorResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        try {
            return chain.proceed(chain.request());
        } catch (Exception e) {
            return new Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_0)
                    .code(400)
                    .message(e.getMessage() != null ?
                            e.getMessage() : "网络异常~")
                    .body(ResponseBody.create(
                            MediaType.parse("text/plain; charset=UTF-8"),
                            ""))
                    .build();
        }
    }
}
