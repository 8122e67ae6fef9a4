/*
 * Covers the anchor view with a dimmed popup that holds an animated guide dot. The constructor
 * inflates one of two layouts, sizes the window to the anchor and creates the animation and a
 * GuideHandler. Each time the animation ends, a GuideRestartTask is posted 200 ms later;
 * scheduleShow queues one delayed MSG_SHOW, and dismiss cancels both.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.util.CommonUtil;

public class GuidePopup extends PopupWindow  implements Animation.AnimationListener{

    private Context context;
    private GuideHandler handler;
	ImageView dotImage;

	Animation dotAnimation;
	View anchor;

    public GuidePopup(Context context, View anchor) {

    	super(context);

    	this.context = context;
		this.anchor = anchor;

		LayoutInflater  inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView;
		if (CommonUtil.isOptionE()){
			popupView = inflater.inflate(R.layout.popup_window_guide_meizu, null);
		} else {
			popupView = inflater.inflate(R.layout.popup_window_guide, null);
		}

		setContentView(popupView);
		// Lets the window extend past the screen edges instead of being pushed inside them.
		setClippingEnabled(false);

		// Alpha 0xCC is 204 of 255, so black at about 80% opacity.
		setBackgroundDrawable(new ColorDrawable(0xCC000000));

		setInputMethodMode(INPUT_METHOD_NOT_NEEDED);

    	dotImage = (ImageView)popupView.findViewById(R.id.image_view_guide_dot);

        // An anchor not yet laid out reports 0, so fallback sizes are used.
        int height = anchor.getHeight();
        if(height <= 0){
            height = ImeViewManager.keyboardHeight;
        }

        int width = anchor.getWidth();
        if(width <= 0){
            width = Dimens.defaultWidth;
        }

        setWidth(width);
        setHeight(height);

    	dotAnimation = AnimationUtils.loadAnimation(this.context, R.anim.guide_animation);
    	dotAnimation.setAnimationListener(this);
    	handler = new GuideHandler(this);
    }

    @Override
	public void onAnimationEnd(Animation animation) {
    	handler.postDelayed(new GuideRestartTask(this), 200);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	public void scheduleShow() {
		if (handler != null) {
			// Removing first means repeated calls leave one message, sent 500 ms after the last
			// call.
			handler.removeMessages(GuideHandler.MSG_SHOW);
			handler.sendEmptyMessageDelayed(GuideHandler.MSG_SHOW, 500);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		dotAnimation.cancel();
		// A null token clears every pending message and posted task, so no restart runs after
		// dismissal.
		handler.removeCallbacksAndMessages(null);
	}
}
