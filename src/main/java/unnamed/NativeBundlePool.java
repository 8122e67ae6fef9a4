/*
 * Hands out fresh native bundles and keeps each one, so releaseAll can destroy them together and
 * empty the list.
 */
package unnamed;

import com.sohu.inputmethod.sogou.ime.jni.NativeBundle;

import java.util.LinkedList;

public class NativeBundlePool {
    private LinkedList<NativeBundle> bundles;
    public NativeBundlePool() {
        bundles = new LinkedList<>();
    }

    public NativeBundle obtainBundle() {
        // Each call creates a new bundle; none are reused between calls.
        NativeBundle bundle = new NativeBundle(null);
        bundles.add(bundle);
        return bundle;
    }

    public void releaseAll() {
        for (NativeBundle bundle : bundles) {
            bundle.destroy();
        }
        bundles.clear();
    }
}
