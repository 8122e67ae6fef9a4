/*
 * Keeps one ListenerRegistryImpl, created on first request and shared by every caller; reset drops
 * it so the next call builds an empty one.
 */
package unnamed;

public final class ComponentRegistry {
    private static ListenerRegistryImpl instance;

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistryImpl();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }
}
