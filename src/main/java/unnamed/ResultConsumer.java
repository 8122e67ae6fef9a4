package unnamed;

public interface ResultConsumer<T> {
    void call(T value);
}
