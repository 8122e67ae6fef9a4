package unnamed;

import android.content.Context;

import java.util.Map;

import okhttp3.Interceptor;

/**
 * 宿主应用向网络库提供的配置（AppModule 实现）
 */
public interface SdkProvider {

    /** 每个请求都带的公共头 */
    Map<String, String> getHeaders();

    /** 主 client 最后加入的拦截器 */
    Interceptor getPrimaryInterceptor();

    /** 所有 client 都加入的拦截器，可以为 null */
    Interceptor getSecondaryInterceptor();

    boolean isDebug();

    /** 网络是否可用 */
    boolean isAvailable(Context context);

    /** 是否允许发起网络请求 */
    boolean isAllowed();

    /** 是否拦截后台请求 */
    boolean isNetworkAllowed();

    /** 服务端停用的接口地址列表 */
    String getChannel();
}
