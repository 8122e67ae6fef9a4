package unnamed;

import android.os.Handler;

/**
 * 输入法服务交给按键和提交流程的帮手：切换输入模式、清空输入、提交后打开隐私页
 */
public class InputHelper {
    private final InputStateController controller;
    private final Handler imsHandler;

    public InputHelper(InputStateController controller, Handler imsHandler) {
        this.controller = controller;
        this.imsHandler = imsHandler;
    }

    /** 切换到 mode（如 6 语音），subMode 与之组成模式键 */
    public void sendKey(int mode, int subMode) {
        controller.switchMode(mode, subMode);
    }

    /** 清空引擎、组字和候选 */
    public void clearInput() {
        controller.reset();
    }

    /** 交给服务的消息 101：还没同意隐私政策时打开隐私页 */
    public void openPrivacyPage() {
        imsHandler.sendEmptyMessage(101);
    }
}
