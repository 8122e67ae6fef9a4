/*
 * Clickable text span that colors its text and, when tapped, opens HtmlActivity with the stored
 * document type in the USER_CONTRACT_TYPE extra. PrivacyTextProvider creates two of them, with
 * types 2 and 1, for two ranges of the privacy text.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sohu.inputmethod.privacy.HtmlActivity;

/**
 * 隐私可点击范围
 *
 */
public class PrivacyClickableSpan extends ClickableSpan {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 颜色
     */
    private int color;

    /**
     * 文档类型
     */
    private int contractType;
    public PrivacyClickableSpan(Context context, int color, int contractType) {
        this.context = context;
        this.color = color;
        this.contractType = contractType;
    }

    @Override
    public void onClick(View widget) {
        openContract(contractType);
    }

    /**
     * 改变绘制状态
     *
     * @param ds 文字绘制类
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 绘制颜色
        ds.setColor(color);
    }

    /**
     * 打开合同
     *
     * @param type 合同类型
     */
    private void openContract(int type) {
        Intent _intent = new Intent(context, HtmlActivity.class);
        // NEW_TASK is required because the context may be the application context, as
        // PrivacyTextProvider passes, and a non-Activity context cannot start an activity without
        // it.
        _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _intent.putExtra("USER_CONTRACT_TYPE", type);
        // A failure to start the activity is printed, not thrown into the click handling.
        try {
            context.startActivity(_intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
