/*
 * Posts the guide popup's show step on the main thread. It keeps only a weak reference, so a
 * queued MSG_SHOW does not keep the popup reachable.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import java.lang.ref.WeakReference;

class GuideHandler extends Handler {
	
	public static final int MSG_SHOW = 10001;
	
	private WeakReference <GuidePopup>popupRef;
	
	public GuideHandler(GuidePopup popup){
		this.popupRef = new WeakReference<GuidePopup>(popup);
	}
	
	@Override
	public void handleMessage(Message msg){
		
		GuidePopup popup = popupRef.get();
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_SHOW:
			// Shows the popup at the bottom of the anchor's window, then starts the dot animation
			// only if the layout supplied a dot image.
			popup.showAtLocation(popup.anchor, Gravity.BOTTOM, 0, 0);
			if(null != popup.dotImage) {
				popup.dotImage.startAnimation(popup.dotAnimation);
			}
			break;
		default:
			break;
		}
	}
}
