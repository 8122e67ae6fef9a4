/*
 * Handler for a character voice input view. When it gets a message whose what is 100, it cancels
 * voice input on that view; it ignores every other code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.voiceinput.view.CharacterVoiceInputView;

/**
 * 字符语音输入视图的消息处理
 *
 * <p>收到 what 为 100 的消息时调用视图的 onVoiceCancel()。
 */
public class CharacterViewHandler extends Handler {
    final CharacterVoiceInputView view;

    public CharacterViewHandler(CharacterVoiceInputView view) {
        // The no-argument Handler constructor binds to the looper of the thread that builds this
        // object, so that thread must already have a looper.
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 100) {
            view.onVoiceCancel();
        }
    }
}
