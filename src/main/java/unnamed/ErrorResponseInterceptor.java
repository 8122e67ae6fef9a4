package unnamed;

public class ErrorResponseInterceptor implements HandlerFactory {
    @Override
    public Response intercept(Chain chain) {
        try {
            return chain.proceed(chain.request());
        } catch (Exception e) {
            return new ResponseBuilder()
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
