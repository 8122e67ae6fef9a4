package unnamed;

/**
 * 语音按钮的监听者：不需要再申请权限时收起按钮的提示
 */
public interface OnClickVoiceButtonListener {
    void onDismiss();
}
