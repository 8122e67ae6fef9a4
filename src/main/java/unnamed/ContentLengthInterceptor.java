package unnamed;

import android.text.TextUtils;

import java.io.IOException;

public class ContentLengthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        RequestBuilder newRequestBuilder = originalRequest.newBuilder();
        RequestBody originalRequestBody = originalRequest.body();
        if (originalRequestBody != null) {
            long contentLength = originalRequestBody.contentLength();
            //请求体长度已知时，加入自定义请求头
            if (contentLength != -1) {
                newRequestBuilder.a("Custom-Content-Length", Long.toString(contentLength));
            }
        }
        Request newRequest = newRequestBuilder.build();
        Response response = chain.proceed(newRequest);
        //响应没有有效的Content-Length时，读取全部数据，并加入自定义长度头
        boolean isNotEmpty = response != null && !TextUtils.isEmpty(response.header("Content-Length")) && !TextUtils.equals(response.header("Content-Length"),"0");
        if(!isNotEmpty && response!=null && response.body() != null){
            byte[] bytes = response.body().bytes();
            ResponseBody newResponseBody = ResponseBody.create(MediaType.b("text/plain; charset=UTF-8"), bytes);
            return response.newBuilder()
                    .body(newResponseBody)
                    .a("Custom-Content-Length", Long.toString(bytes.length))
                    .build();
        }
        return response;
    }
}
