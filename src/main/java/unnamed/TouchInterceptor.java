package unnamed;

import android.view.MotionEvent;

/**
 * Interface definition for a callback invoked when a touch event is dispatched
 * to this view.
 */
public interface TouchInterceptor {

    /**
     * Called with the container that dispatches the touch event, together with the event.
     */
    boolean onTouchEvent(ScrollContainer container, MotionEvent event);

}
