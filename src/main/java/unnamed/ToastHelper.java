/*
 * Shows a long-duration centred toast with a custom layout that carries the given message. Round
 * screens use a separate round layout as it is. Other screens get a layout whose container height,
 * text margins and text size are scaled by ScreenScaler from dimension resources.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.sogou.Environment;

public class ToastHelper {
    private static int gravity = Gravity.CENTER;

    public static void showToast(Context context, String errorString) {
        View layout;
        ScreenScaler scaler = new ScreenScaler(context);

        // Dimens.roundScreen picks the layout here and also gates the scaling below, so the two
        // checks must stay in step.
        if (Dimens.roundScreen) {
            layout = LayoutInflater.from(context).inflate(
                    R.layout.sogou_toast_round, null);
        } else {
            layout = LayoutInflater.from(context).inflate(R.layout.sogou_toast,
                    null);
            LinearLayout linearLayout = (LinearLayout) layout
                    .findViewById(R.id.ll_toast);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    scaler.scaleDimension(R.dimen.ime_voice_view_toast_height)));
        }
        TextView text = (TextView) layout.findViewById(R.id.toast_tv_id);
        text.setText(errorString);
        text.setTypeface(Environment.sBASE_TYPEFACE_ARIAL);

        if (!Dimens.roundScreen) {
            // The cast holds only while the text view's parent in the non-round layout is a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) text
                    .getLayoutParams();
            // Both side margins get one value, scaled with the landscape variant, unlike the
            // height and the text size.
            params.leftMargin = params.rightMargin = scaler
                    .scaleDimensionLandscape(R.dimen.ime_voice_view_toast_margin_left_right);
            text.setLayoutParams(params);
            // The unit is pixels, so the scaled value is applied as is, with no further density
            // scaling.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaler.scaleDimension(R.dimen.ime_voice_view_toast_text_size));
        }

        Toast toast = new Toast(context);
        WindowManager mWManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWManager.getDefaultDisplay();
        int voiceViewHeight = mDisplay.getHeight();
        // gravity is a static field set to centre, with zero x and y offsets.
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
