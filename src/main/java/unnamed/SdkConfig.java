package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 网络库的全局配置：应用 Context 和宿主提供的 SdkProvider（SogouInputApp 启动时设置）；
 * 也是网络监控上报（ReportUploader）的配置。
 */
public class SdkConfig implements ReportConfig {

    private static final SdkConfig instance = new SdkConfig();

    private volatile Context appContext;
    private volatile SdkProvider provider;

    public static SdkConfig getInstance() {
        return instance;
    }

    public void setAppContext(Context context) {
        appContext = context;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setProvider(SdkProvider provider) {
        this.provider = provider;
    }

    /** 公共请求头的副本：调用方会增删 */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = provider != null ? provider.getHeaders() : null;
        return headers != null ? new HashMap<>(headers) : new HashMap<String, String>();
    }

    public Interceptor getPrimaryInterceptor() {
        return provider != null ? provider.getPrimaryInterceptor() : null;
    }

    public Interceptor getSecondaryInterceptor() {
        return provider != null ? provider.getSecondaryInterceptor() : null;
    }

    public boolean isAllowed() {
        return provider != null && provider.isAllowed();
    }

    public boolean isAvailable(Context context) {
        return provider != null && provider.isAvailable(context);
    }

    public boolean isNetworkAllowed() {
        return provider != null && provider.isNetworkAllowed();
    }

    public boolean isDebug() {
        return provider != null && provider.isDebug();
    }

    public String getChannel() {
        return provider != null ? provider.getChannel() : null;
    }

    /** 监控上报 client 的拦截器：与主 client 相同 */
    @Override
    public Interceptor getInterceptor() {
        return getPrimaryInterceptor();
    }

    /** 监控上报正文末尾的应用信息 */
    @Override
    public String getFooter() {
        Context context = getAppContext();
        DeviceInfoProvider device = new DeviceInfoProvider(getChannel());
        return "package=" + context.getPackageName() + "&app_version=" + device.getAppVersion();
    }
}
