/*
 * Sets per-call OkHttp connect, read and write timeouts in milliseconds. A positive global value
 * is applied to all three first. Positive values from the request's tag, either RequestParams or a
 * PluginEntry, then override each timeout on its own. Each with* call returns a new chain, so the
 * reassignments are what carry the settings.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 按全局配置及请求参数设置超时
 */
public class TimeoutInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        int timeout = ConfigManager.getGlobalTimeout();
        // Zero or negative keeps the client's own timeouts.
        if(timeout > 0){
            chain = chain.withConnectTimeout(timeout,TimeUnit.MILLISECONDS)
                    .withReadTimeout(timeout,TimeUnit.MILLISECONDS)
                    .withWriteTimeout(timeout,TimeUnit.MILLISECONDS);
        }
        Request request = chain.request();
        int connectTimeout = 0;
        int readTimeout = 0;
        int writeTimeout = 0;
        // The casts rely on NetworkClient classifying the tag. A tag matching neither case leaves
        // all three at zero, so only the global value applies.
        if(NetworkClient.getInstance().isApiRequest(request.tag())){
            connectTimeout = ((RequestParams) request.tag()).getConnectTimeout();
            readTimeout = ((RequestParams) request.tag()).getReadTimeout();
            writeTimeout = ((RequestParams) request.tag()).getWriteTimeout();
        }else if(NetworkClient.getInstance().isEnvRequest(request.tag())){
            connectTimeout = ((PluginEntry) request.tag()).connectTimeout;
            readTimeout = ((PluginEntry) request.tag()).readTimeout;
            writeTimeout = ((PluginEntry) request.tag()).writeTimeout;
        }
        // Example: global 10000 and a tag read of 30000 leave connect and write at 10000, while
        // read becomes 30000.
        if(connectTimeout > 0){
            chain = chain.withConnectTimeout(connectTimeout,TimeUnit.MILLISECONDS);
        }
        if(readTimeout > 0){
            chain = chain.withReadTimeout(readTimeout,TimeUnit.MILLISECONDS);
        }
        if(writeTimeout > 0){
            chain = chain.withWriteTimeout(writeTimeout,TimeUnit.MILLISECONDS);
        }
        // Proceeding on the reassigned chain is what makes these overrides take effect.
        return chain.proceed(chain.request());
    }
}
