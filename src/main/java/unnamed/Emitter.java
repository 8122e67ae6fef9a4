package unnamed;

/**
 * 接收 AsyncChain 的结果
 */
public abstract class Emitter<T> {
    private volatile boolean disposed;

    public abstract void onNext(T value);

    public abstract void onError(Throwable error);

    public abstract void onCompleted();

    public boolean isDisposed() {
        return disposed;
    }
}
