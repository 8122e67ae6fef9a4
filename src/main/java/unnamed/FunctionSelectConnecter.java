package unnamed;

/**
 * 功能视图（如语音）与输入键盘间的链接器
 */
public interface FunctionSelectConnecter {
}
