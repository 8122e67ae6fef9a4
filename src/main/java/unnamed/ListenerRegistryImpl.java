/*
 * Holds weak references to ManagedComponent listeners, so registering a listener does not keep it
 * alive. addListener skips duplicates by comparing referents by identity, and notifyListeners
 * calls clearFunctionSelectConnecter on every listener still reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class ListenerRegistryImpl implements ListenerRegistry {

    /**
     * WeakReference does not override equals, so the set cannot spot duplicate listeners;
     * addListener scans for them instead.
     */
    private final Set<WeakReference<ManagedComponent>> listeners = new HashSet<>();

    ListenerRegistryImpl() {

    }

    @Override
    public void addListener(ManagedComponent listener) {
        if (listener == null) {
            return;
        }
        boolean alreadyExists = false;
        // Compares referents with ==, so two equal but distinct listeners are both kept.
        for (WeakReference<ManagedComponent> listenerWeakReference : listeners) {
            if (listenerWeakReference.get() == listener) {
                alreadyExists = true;
                break;
            }
        }
        if (!alreadyExists) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void notifyListeners() {
        // References whose listener has been collected return null and are skipped; they stay in
        // the set until clearListeners.
        for (WeakReference<ManagedComponent> listenerWeakReference : listeners) {
            ManagedComponent listener = listenerWeakReference.get();
            if (listener != null) {
                listener.clearFunctionSelectConnecter();
            }
        }
    }
}
