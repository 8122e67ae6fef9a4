package unnamed;

/**
 * 请求过程的统计事件（StatisticsEventListener 实现，ListenerDispatcher 调用）。
 */
public interface StatsListener {
    void reportRequestStart();

    void reportRequestEnd(boolean success);

    void reportResponseEnd(boolean hasError);
}
