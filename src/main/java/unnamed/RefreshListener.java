/*
 * Single no-argument callback interface with one method, onRefresh.
 */
package unnamed;

public interface RefreshListener {
    void onRefresh();
}
