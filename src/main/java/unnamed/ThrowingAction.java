/*
 * Consumer that rethrows any received Throwable wrapped in WrappedException; a non-Throwable
 * argument fails the cast.
 */
package unnamed;

final class ThrowingAction implements ResultConsumer {
    @Override
    public void call(Object err) {
        this.throwError((Throwable) err);
    }

    public void throwError(Throwable error) {
        throw new WrappedException(error);
    }
}
