/*
 * Adds a Custom-Content-Length header on both sides of a call. On the outgoing request it is added
 * when the body reports a known length. On the response it is added when the server sent no
 * Content-Length or sent "0". In that response case the whole body is read into memory and
 * rewrapped as a plain-text UTF-8 body, so the header carries the exact byte count.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ContentLengthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder newRequestBuilder = originalRequest.newBuilder();
        RequestBody originalRequestBody = originalRequest.body();
        if (originalRequestBody != null) {
            // contentLength() returns -1 when the body cannot tell its size in advance, as with a
            // streamed body, and such requests go out without the custom header.
            long contentLength = originalRequestBody.contentLength();
            //请求体长度已知时，加入自定义请求头
            if (contentLength != -1) {
                newRequestBuilder.header("Custom-Content-Length", Long.toString(contentLength));
            }
        }
        Request newRequest = newRequestBuilder.build();
        Response response = chain.proceed(newRequest);
        //响应没有有效的Content-Length时，读取全部数据，并加入自定义长度头
        boolean isNotEmpty = response != null && !TextUtils.isEmpty(response.header("Content-Length")) && !TextUtils.equals(response.header("Content-Length"),"0");
        if(!isNotEmpty && response!=null && response.body() != null){
            // bytes() reads and consumes the original body, so the response is rebuilt with a new
            // body holding the same bytes; returning the old response here would hand callers an
            // already drained body.
            byte[] bytes = response.body().bytes();
            ResponseBody newResponseBody = ResponseBody.create(MediaType.parse("text/plain; charset=UTF-8"), bytes);
            return response.newBuilder()
                    .body(newResponseBody)
                    .header("Custom-Content-Length", Long.toString(bytes.length))
                    .build();
        }
        return response;
    }
}
