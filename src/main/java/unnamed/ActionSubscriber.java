/*
 * Emitter adapter that forwards onNext, onError and onCompleted straight to the three callbacks
 * given at construction.
 */
package unnamed;

final class ActionSubscriber<T> extends Emitter<T> {
    final CompletionAction onCompleted;
    final ResultConsumer<Throwable> onError;
    final ResultConsumer<? super T> onNext;

    /**
     * No callback is null-checked, so a null one throws only when its event arrives.
     */
    public ActionSubscriber(ResultConsumer<? super T> onNext, ResultConsumer<Throwable> onError, CompletionAction onCompleted) {
        this.onNext = onNext;
        this.onError = onError;
        this.onCompleted = onCompleted;
    }

    @Override
    public void onCompleted() {
        this.onCompleted.call();
    }

    @Override
    public void onError(Throwable error) {
        this.onError.call(error);
    }

    @Override
    public void onNext(T argument) {
        this.onNext.call(argument);
    }
}
