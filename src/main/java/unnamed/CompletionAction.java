package unnamed;

/**
 * 订阅结束时的回调（ActionSubscriber.onCompleted）
 */
public interface CompletionAction {
    void call();
}
