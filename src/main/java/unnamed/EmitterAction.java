package unnamed;

/**
 * AsyncChain 的数据源：向 emitter 发出结果
 */
public interface EmitterAction<T> {
    void emit(Emitter<T> emitter);
}
