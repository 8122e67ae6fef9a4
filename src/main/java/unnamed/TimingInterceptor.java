package unnamed;

import java.io.IOException;

public class TimingInterceptor implements HandlerFactory {


    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        return response;
    }
}
