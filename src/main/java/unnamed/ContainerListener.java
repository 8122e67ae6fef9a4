package unnamed;

/** 容器里的按钮（TabButton）被点击时回调容器，参数为被点击的子控件 */
public interface ContainerListener {
    void onChildClicked(ScrollContainer child);
}
