package unnamed;

/** 更多候选网格滚动或翻页后回调（容器据此刷新自己的状态） */
public interface ScrollListener {
    void onFinish();
}
