/*
 * Each getter builds its source on its first call and returns that same object afterwards;
 * getDefault and getNative share one native instance.
 */
package unnamed;

public class ComposingSourceFactory {
    private static ComposingSource fallbackSource;
    private static NativeComposingSource nativeSource;

    public static ComposingSource getDefault() {
        if (nativeSource == null) {
            nativeSource = new NativeComposingSource();
        }
        return nativeSource;
    }

    public static ComposingSource getNative() {
        if (nativeSource == null) {
            nativeSource = new NativeComposingSource();
        }
        return nativeSource;
    }

    public static ComposingSource getFallback() {
        if (fallbackSource == null) {
            fallbackSource = new FallbackComposingSource();
        }
        return fallbackSource;
    }
}
