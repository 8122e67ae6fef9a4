package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.ime.xiaodianlao.R;

/**
 * 隐私弹窗：说明文字和“同意”“退出”两个按钮
 *
 */
public class PrivacyDialog extends Dialog {
    /**
     * 说明文字
     */
    private final TextView contentView;

    /**
     * 同意
     */
    private final Button positiveButton;

    /**
     * 退出
     */
    private final Button negativeButton;

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_dialog);
        contentView = (TextView) findViewById(R.id.privacy_dialog_content);
        positiveButton = (Button) findViewById(R.id.privacy_dialog_positive);
        negativeButton = (Button) findViewById(R.id.privacy_dialog_negative);
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    /**
     * 让文字里的链接可以点击
     */
    public void makeLinksClickable() {
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setPositiveButtonText(int resId) {
        positiveButton.setText(resId);
    }

    public void setNegativeButtonText(int resId) {
        negativeButton.setText(resId);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
