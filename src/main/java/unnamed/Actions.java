/*
 * Holds the shared ERROR_ACTION, a ThrowingAction that rethrows errors wrapped.
 */
package unnamed;

public class Actions {
    public static final ResultConsumer<Throwable> ERROR_ACTION = new ThrowingAction();
}
