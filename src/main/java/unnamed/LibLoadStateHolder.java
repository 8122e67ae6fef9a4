/*
 * Holds the single LibLoadState returned by LibLoadState.getInstance.
 */
package unnamed;

class LibLoadStateHolder {
    static LibLoadState instance = new LibLoadState();
}
