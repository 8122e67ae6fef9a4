/*
 * Supplies the configuration an SDK reads through SdkProvider: extra request headers from AppPrefs
 * and an ImeCandidateInterceptor as the primary interceptor with no secondary one. It also gives
 * fixed answers for the rest: allowed, network not allowed, availability from AppPrefs, and an
 * empty channel.
 */
package unnamed;

import android.content.Context;

import com.evrovan.app.SogouInputApp;
import com.sohu.inputmethod.sogou.SogouIME;

import java.util.Map;

import okhttp3.Interceptor;

public class AppModule implements SdkProvider {
    final SogouInputApp app;

    public AppModule(SogouInputApp app) {
        this.app = app;
    }

    @Override
    public Map<String, String> getHeaders() {
        return AppPrefs.getExtraHeaders();
    }

    @Override
    public Interceptor getPrimaryInterceptor() {
        return new ImeCandidateInterceptor();
    }

    @Override
    public Interceptor getSecondaryInterceptor() {
        return null;
    }

    @Override
    public boolean isDebug() {
        // Debug mode reports the static SogouIME.isInputActive flag, read again on every call.
        return SogouIME.isInputActive;
    }

    @Override
    public boolean isAvailable(Context context) {
        return AppPrefs.isEnabled(context);
    }

    @Override
    public boolean isAllowed() {
        return true;
    }

    @Override
    public boolean isNetworkAllowed() {
        return false;
    }

    @Override
    public String getChannel() {
        return "";
    }
}
