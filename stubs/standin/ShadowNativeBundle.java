package standin;

import com.sohu.inputmethod.sogou.ime.jni.NativeBundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native side of NativeBundle (libsogouime's key-value bundle, registered in
 * robolectric.properties): each handle is a plain key-to-string map.
 */
@Implements(value = NativeBundle.class, isInAndroidSdk = false)
public class ShadowNativeBundle {
    private static final Map<Long, Map<String, String>> bundles = new HashMap<>();
    private static long lastHandle;

    @Implementation
    protected long nativeCreate() {
        synchronized (bundles) {
            bundles.put(++lastHandle, new HashMap<>());
            return lastHandle;
        }
    }

    @Implementation
    protected void nativeDestroy(long handle) {
        synchronized (bundles) {
            bundles.remove(handle);
        }
    }

    @Implementation
    protected void nativePutString(long handle, String key, String value) {
        synchronized (bundles) {
            bundles.get(handle).put(key, value);
        }
    }

    @Implementation
    protected String nativeGetString(long handle, String key) {
        synchronized (bundles) {
            return bundles.get(handle).get(key);
        }
    }
}
