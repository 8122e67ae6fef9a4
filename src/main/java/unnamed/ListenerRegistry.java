/*
 * Contract for collecting components and telling them all to clear state.
 */
package unnamed;

public interface ListenerRegistry {
    void addListener(ManagedComponent listener);

    void notifyListeners();

    void clearListeners();
}
