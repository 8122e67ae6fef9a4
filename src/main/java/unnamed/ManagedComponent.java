/*
 * Callback run by ListenerRegistryImpl when listeners are notified.
 */
package unnamed;

public interface ManagedComponent {
    void clearFunctionSelectConnecter();
}
