package unnamed;

/**
 * 接收 AsyncChain 的结果
 */
public abstract class Emitter<T> {
    public abstract void onNext(T value);

    public abstract void onError(Throwable error);

    public abstract void onCompleted();

    // 订阅没有取消的入口：结果总会交出
    public boolean isDisposed() {
        return false;
    }
}
