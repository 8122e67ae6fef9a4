/*
 * Message handler tied to a PrivacyActivity. A message with what 1 makes it build and show the
 * privacy dialog on the handler's thread; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.privacy.PrivacyActivity;

/**
 * 隐私处理器
 *
 */
public class PrivacyHandler extends Handler {

    /**
     * 隐私界面Activity
     */
    final PrivacyActivity activity;

    /**
     * 隐私处理器构造函数
     *
     * @param activity 隐私界面Activity
     */
    public PrivacyHandler(PrivacyActivity activity) {
        // The no-argument Handler constructor binds to the current thread's looper, so this must
        // be created on a thread that has one.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1: {
                // 显示隐私对话框
                PrivacyActivity.callBuildAndShowDialog(activity);
            }
            break;
        }
    }
}
