package unnamed;

import java.util.concurrent.Executor;

/**
 * 在 subscribeOn 的线程上运行数据源，在 observeOn 的线程上把结果交给订阅者；出错时交给 ErrorReporter。
 */
public class AsyncChain<T> {
    private final EmitterAction<T> source;
    private Executor subscribeOn;
    private Executor observeOn;

    private AsyncChain(EmitterAction<T> source) {
        this.source = source;
    }

    public static <T> AsyncChain<T> create(EmitterAction<T> source) {
        return new AsyncChain<>(source);
    }

    public AsyncChain<T> subscribeOn(Executor executor) {
        subscribeOn = executor;
        return this;
    }

    public AsyncChain<T> observeOn(Executor executor) {
        observeOn = executor;
        return this;
    }

    public Emitter<T> subscribe(final ResultConsumer<T> consumer) {
        final Emitter<T> emitter = new Emitter<T>() {
            @Override
            public void onNext(final T value) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDisposed()) {
                            consumer.call(value);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                ErrorReporter.report(error);
            }

            @Override
            public void onCompleted() {
            }
        };
        Runnable run = new Runnable() {
            @Override
            public void run() {
                source.emit(emitter);
            }
        };
        if (subscribeOn != null) {
            subscribeOn.execute(run);
        } else {
            run.run();
        }
        return emitter;
    }

    private void deliver(Runnable runnable) {
        if (observeOn != null) {
            observeOn.execute(runnable);
        } else {
            runnable.run();
        }
    }
}
