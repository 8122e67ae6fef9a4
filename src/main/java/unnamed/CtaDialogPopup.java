/*
 * Shows a centered popup dialog with a message, a checkbox preset to checked and two buttons, and
 * records the user's choice in SettingManager. The constructor stores type and context before
 * building the views, because bindTexts reads both; the PopupWindow is then built around the
 * inflated content. Only type 0 gets its texts replaced, changes settings and opens the page
 * through CtaHelperExtend; types 1 and 2 only show a fixed toast. Both buttons end by dismissing
 * the popup.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.util.CommonUtil;
import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.settings.SettingManager;

public class CtaDialogPopup implements View.OnClickListener {

    private CheckBox warningCheckBox;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private PopupWindow popupWindow;
    private Context context;
    private View contentView;
    private final int width;
    private final int height;
    /**
     * -1 matches no branch below; 0, 1 and 2 are the types the click handlers act on.
     */
    private int type = -1;

    public CtaDialogPopup(Context context, int width, int height, int type) {
        // The popup is 20 pixels wider and 20 pixels taller than the requested size.
        this.width = width + 20;
        this.height = height + 20;
        this.type = type;
        this.context = context;
        inflateViews(context);
        popupWindow = new PopupWindow(context);
        popupWindow.setTouchable(true);
        // With clipping disabled the popup may extend past the screen edges, and
        // INPUT_METHOD_NOT_NEEDED marks it as not needing to interact with the input method.
        popupWindow.setClippingEnabled(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(this.width);
        popupWindow.setHeight(this.height);
    }

    private void inflateViews(Context mContext) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        float oldDensity = mContext.getResources().getDisplayMetrics().density;
        // The CommonUtil option flags are checked first, in the order H, E, G. Otherwise a wide
        // screen uses cta_dialog, and other screens choose by density: 0.75 gets the low-density
        // square layout, while 1.0 or more gets the plain square one.
        if (CommonUtil.isOptionH()) {
            contentView = inflater.inflate(R.layout.cta_dialog_teemo, null);
        } else if (CommonUtil.isOptionE()) {
            contentView = inflater.inflate(R.layout.cta_dialog_square_meizu, null);
        } else if (CommonUtil.isOptionG()) {
            contentView = inflater.inflate(R.layout.cta_dialog_square_oppo, null);
        } else {
            if (Dimens.isWideScreen) {
                contentView = inflater.inflate(R.layout.cta_dialog, null);
            } else {
                if (oldDensity >= 1.0f) {
                    contentView = inflater.inflate(R.layout.cta_dialog_square, null);
                } else {
                    contentView = inflater.inflate(R.layout.cta_dialog_square_low_density, null);
                }
            }
        }

        messageView = (TextView) contentView
                .findViewById(R.id.cta_dialog_message_text_view);
        warningCheckBox = (CheckBox) contentView
                .findViewById(R.id.cta_dialog_checkbox_warning_again);
        // Starts checked, so pressing the positive button without touching the box takes the
        // checked path.
        warningCheckBox.setChecked(true);
        negativeButton = (Button) contentView.findViewById(R.id.cta_negative_bt);
        positiveButton = (Button) contentView.findViewById(R.id.cta_possitive_bt);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        bindTexts();
    }

    /**
     * For types other than 0, the texts stay as the layout defines them.
     */
    private void bindTexts() {
        if (type == 0) {
            messageView.setText(context.getString(R.string.cta_net_connection_massage));
            negativeButton.setText(context.getString(R.string.cta_net_connection_negative));
            positiveButton.setText(context.getString(R.string.cta_net_connection_passitive));
        }
    }

    /**
     * The ExtractEditLayout instance serves only as the anchor for the window; the popup is placed
     * at the screen center.
     */
    public void show() {
        if (popupWindow != null)
            popupWindow.showAtLocation(ExtractEditLayout.getInstance(), Gravity.CENTER, 0, 0);
    }

    public boolean isShowing() {
        if (popupWindow != null)
            return popupWindow.isShowing();
        else
            return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cta_negative_bt:
                onNegativeClicked();
                break;
            case R.id.cta_possitive_bt:
                onPositiveClicked();
                break;
        }
    }

    /**
     * The checkbox decides between accepting and only recording a dismiss time; for type 0 the
     * page is opened either way before the popup closes.
     */
    private void onPositiveClicked() {
        if (warningCheckBox != null) {
            boolean isChecked = warningCheckBox.isChecked();
            if (isChecked) {
                applyChecked();
            } else {
                applyUnchecked();
            }
        }
        if (type == 0) {
            CtaHelperExtend.openCtaPage(context);
        }
        popupWindow.dismiss();
    }

    /**
     * Type 0 stores acceptance; types 1 and 2 only show a toast and store nothing.
     */
    private void applyChecked() {
        switch (type) {
            case 0:
                SettingManager.getInstance(context).setCtaAccepted(true);
                break;
            case 1:
                ToastHelper.showToast(context, "正在开发中...TYPE_CONTACT_CTA_DIALOG");
                break;
            case 2:
                ToastHelper.showToast(context, "正在开发中...TYPE_LOCATION_CTA_DIALOG");
                break;
        }
    }

    private void applyUnchecked() {
        switch (type) {
            case 0:
                // An unchecked box stores the current time as the dismiss time instead of
                // accepting.
                SettingManager.getInstance(context).setCtaDismissTime(System.currentTimeMillis());
                break;
            case 1:
                ToastHelper.showToast(context, "正在开发中...TYPE_CONTACT_CTA_DIALOG");
                break;
            case 2:
                ToastHelper.showToast(context, "正在开发中...TYPE_LOCATION_CTA_DIALOG");
                break;
        }
    }

    private void onNegativeClicked() {
        // The reject time is written only for type 0, and only when no last-shown time is recorded
        // (0) or SettingManager reports the dialog as expired; in every case the popup still
        // closes.
        if (type == 0 &&
                (SettingManager.getInstance(context).getCtaLastShown() == 0
                        || SettingManager.getInstance(context).isCtaExpired())) {
            SettingManager.getInstance(context).setCtaRejectTime(System.currentTimeMillis());
        }
        popupWindow.dismiss();
    }
}
