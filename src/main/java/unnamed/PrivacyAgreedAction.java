package unnamed;

import android.content.Context;

import com.sohu.inputmethod.voiceinput.view.VoiceInputView;

/**
 * 同意隐私政策之后要做的事
 *
 */
public class PrivacyAgreedAction {

    public static void onAgreed(Context context) {
        // 被隐私页打断的语音输入在这里接着开始：它在输入法服务的语音视图里（ImeViewManager），随输入法服务一起接上
        if (ImeServiceHolder.getIme() == null) {
            return;
        }
        VoiceInputView voiceView = ImeViewManager.getInstance().getVoiceInputView();
        if (voiceView != null && voiceView.isShown()) {
            voiceView.onVoiceStart();
        }
    }
}
