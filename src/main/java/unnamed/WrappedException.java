package unnamed;

/**
 * 包装订阅中未处理的错误，抛给调用方（ThrowingAction）
 */
public class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
