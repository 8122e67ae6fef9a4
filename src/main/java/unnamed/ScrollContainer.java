/*
 * Scrolls a rectangular region inside a host View along one axis, turning touch events into drags,
 * flings and spring-back animations, and draws a background and a fading vertical scrollbar. Each
 * event enters handleTouch, which asks interceptTouch whether the gesture has become a drag; once
 * it has, the rest of the gesture goes to handleDrag, and otherwise a copy shifted into content
 * coordinates goes to the TouchInterceptor. Drags change scrollX and scrollY through scrollBy and
 * setScrollPosition, while flings and spring-backs start the Scroller, whose motion only appears
 * when updateScroll is called repeatedly. Dispatch methods test the horizontal flag first, so with
 * both axes enabled the container behaves as horizontal only.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Interpolator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

public abstract class ScrollContainer {
	protected Context context;
	/**
	 * Position of this container inside the host view, in the view's coordinates; invalidateBounds
	 * redraws exactly this area.
	 */
	public Rect bounds;
	/**
	 * Set when the bounds or the background change, so drawBackground resizes the drawable once
	 * before its next draw.
	 */
	protected boolean boundsChanged;
	public Rect clipBounds;
	/**
	 * 0 (TOUCH_STATE_RESET) means no drag is in progress; 1 means the gesture is treated as a
	 * drag, including a finger that caught a running fling.
	 */
	public int touchState = 0;
	/**
	 * Full scrollable size including padding; set by setContainerSize, or taken from the visible
	 * size by setViewBounds while it is still zero.
	 */
	protected int containerWidth;
	protected int containerHeight;
	/**
	 * Positive offsets show content further right or down; negative values mean the content was
	 * pulled past its start.
	 */
	public int scrollX;
	public int scrollY;
	/**
	 * Distance a finger must move before a drag begins; also decides whether a running fling is
	 * close enough to its end to be stopped on touch-down.
	 */
	protected int touchSlop;
	/**
	 * A release must exceed this speed, in absolute value, to start a fling.
	 */
	protected int minFlingVelocity = 600;
	protected int maxFlingVelocity;
	/**
	 * Finger position at touch-down; the fling delta is measured from here.
	 */
	protected float downX;
	protected float downY;
	/**
	 * Position at which the last whole-pixel scroll step was applied; the next move measures its
	 * delta from this point.
	 */
	protected float lastX;
	protected float lastY;
	/**
	 * Animates flings and spring-backs; updateScroll copies its current position into the scroll
	 * offset.
	 */
	protected Scroller scroller;
	/**
	 * Turned on by setPadding when any side is positive and never turned off there.
	 */
	protected boolean hasPadding;
	public int paddingTop;
	public int paddingBottom;
	public int paddingLeft;
	public int paddingRight;
	protected boolean verticalEnabled;
	protected boolean horizontalEnabled;
	/**
	 * True once interceptTouch has claimed the current gesture; later events of that gesture go
	 * straight to handleDrag.
	 */
	protected boolean intercepted;
	/**
	 * When false, events that are not part of a drag are consumed instead of being passed to the
	 * touch listener.
	 */
	public boolean forwardEvents;
	protected VelocityMonitor velocityTracker = null;
	protected Drawable background;
	/**
	 * Posted on the host view at touch-down and removed by cancelLongPress when a drag starts or
	 * the gesture ends.
	 */
	protected Runnable longPressRunnable;
	/**
	 * When set, drawBackground uses the dark-mode filter whatever the drawable's state.
	 */
	private boolean tinted;
	/**
	 * True from touch-down until a drag starts or the gesture ends; LongPressRunnable calls
	 * onLongPress only while it is still set.
	 */
	protected boolean pressPending;
	private TouchInterceptor touchListener;
	public int left;
	public int right;
	public int top;
	public int bottom;
	/**
	 * Container size minus padding; recomputed whenever the container size or the padding changes.
	 */
	protected int contentWidth;
	protected int contentHeight;
	/**
	 * Total absolute distance moved in the current drag; a release with 25 pixels of travel or
	 * less never flings.
	 */
	protected float dragDistanceX;
	protected float dragDistanceY;
	/**
	 * Upper bound on the distance a single fling may travel; while it is 30 or less every fling is
	 * abandoned.
	 */
	protected int maxOverscrollX;
	protected int maxOverscrollY;
	/**
	 * Fraction of a pixel left after the integer scroll step, carried into the next move so slow
	 * drags are not lost to truncation.
	 */
	protected float residualX;
	protected float residualY;
	/**
	 * isIdle treats 0 as idle; initialize starts it at 4 and setState redraws on each change.
	 */
	protected int state;
	/**
	 * 0 always allows overscroll, 1 allows it only when the content is larger than the view, and
	 * with the default 2 neither setContainerSize nor setOverscrollMode turns canOverscroll on.
	 */
	protected int overscrollMode = 2;
	public View view;
	/**
	 * Visible size of the container (right minus left), as opposed to containerWidth, the
	 * scrollable size.
	 */
	private int viewWidth2;
	private int viewHeight2;
	/**
	 * When false, vertical drags are clamped to the content edges and isOutOfBounds reports false,
	 * so no spring-back runs.
	 */
	protected boolean canOverscroll;
	/**
	 * 1 puts the scrollbar against the left padding; any other value puts it at the right edge.
	 */
	public int gravity = 0;
	public boolean scrollbarEnabled;
	protected int longPressTimeout;
	/**
	 * End position of the most recent horizontal fling.
	 */
	protected int targetScrollX;
	
	private String label;
	

	/**
	 * Both constructors reset the same flags before initialize; this one leaves view null, so
	 * invalidation, posting and location calls do nothing until a view is assigned.
	 */
	public ScrollContainer(Context context) {
		this.tinted = false;
		this.hasPadding = false;
		this.intercepted = false;
		this.verticalEnabled = false;
		this.overscrollActive = false;
		this.horizontalEnabled = false;
		this.scrollbarEnabled = false;
		this.pressPending = false;
		initialize(context);
	}
	
	public ScrollContainer(Context context, View view) {
		this.tinted = false;
		this.hasPadding = false;
		this.intercepted = false;
		this.verticalEnabled = false;
		this.horizontalEnabled = false;
		this.scrollbarEnabled = false;
		this.pressPending = false;
		this.view = view;
		initialize(context);
	}

	public void initialize(Context context) {
		this.context = context;
		// Any value other than 0 makes isIdle report false.
		this.state = 4;
		this.forwardEvents = true;
		this.bounds = new Rect();
		this.clipBounds = new Rect();
		setupScroller(context);
		this.longPressRunnable = new LongPressRunnable(this);
	}

	/**
	 * Slop and maximum fling velocity come from the device's ViewConfiguration, so both are
	 * already scaled for screen density.
	 */
	public void setupScroller(Context context) {
		this.scroller = new Scroller(context);
		final ViewConfiguration viewConfig = ViewConfiguration.get(context);
		this.touchSlop = viewConfig.getScaledTouchSlop();
		this.maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();
		
		// Unlike the two values above, the long-press timeout is a static duration in
		// milliseconds, not scaled per device.
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
	}
	
	public void setTouchListener(TouchInterceptor interceptor)
	{
		this.touchListener = interceptor;
	}
	
	
	/**
	 * Redraws only this container's area of the host view rather than the whole view.
	 */
	public void invalidateBounds()
	{
		if(view == null)
			return;
		if(bounds == null)
			return;
		view.invalidate(bounds);
	}
	
	// invalidates a rectangle given in scrolled content coordinates
	public void invalidateScrolledRect(int rectLeft, int rectTop, int rectRight, int rectBottom)
	{
		if(view == null)
			return;
		// Example: with left 10 and scrollX 40, content x 50 maps to view x 20.
		view.invalidate(rectLeft + left - scrollX, rectTop + top - scrollY,
				rectRight + left - scrollX, rectBottom + top - scrollY);
	}
	
	public void notifyContentChanged()
	{
		this.onContentChanged();
	}
	

	/**
	 * Reruns setContainerSize with the stored container size, recomputing content size and
	 * canOverscroll.
	 */
	public void reapplySize(int targetWidth, int targetHeight)
	{
		setContainerSize(containerWidth, containerHeight);
	}
	
	/**
	 * Example: width 500 with 20 padding on each side gives content width 460. In mode 1
	 * canOverscroll follows whether the enabled axis has any scroll range; in mode 0 it is forced
	 * on; in mode 2 it keeps its previous value.
	 */
	protected final void setContainerSize(int width, int height)
	{
		this.containerWidth = width;
		this.containerHeight = height;
		this.contentWidth = this.containerWidth - this.paddingLeft - this.paddingRight;
		this.contentHeight = this.containerHeight - this.paddingTop - this.paddingBottom;
		
		if(overscrollMode == 1)
		{
			int maxScroll = 0;
			if(horizontalEnabled)
				maxScroll = this.getMaxScrollX();
			else if(verticalEnabled)
				maxScroll = this.getMaxScrollY();
			
			this.canOverscroll = maxScroll > 0;
		}
		else if(overscrollMode == 0)
			this.canOverscroll = true;
	}

	/**
	 * The canvas is moved by the scroll offset around the draw and moved back afterwards, the same
	 * shift drawScrollbar adds to its coordinates.
	 */
	public void drawBackground(Canvas canvas) {
		if(this.background != null)
		{
			int sx = 0;
			int sy = 0;

			sx = scrollX;
			sy = scrollY;

			// The drawable is sized to the visible area, not to the container, and only after a
			// change was flagged.
			if (this.boundsChanged) {
				this.background.setBounds(0, 0, this.viewWidth2,
						this.viewHeight2);
				this.boundsChanged = false;
			}
			Drawable drawableHolder = null;
			// The filter is picked from DarkModeHelper by whether the drawable's state is the
			// pressed set, with the tinted flag overriding both cases.
			if(background.getState() != ViewStateSets.pressed)
			{
				if(this.tinted)
					drawableHolder = DarkModeHelper.applyDarkModeFilter(this.background);
				else
					drawableHolder = DarkModeHelper.applyDefaultFilter(this.background);
			}
			else
			{
				if(this.tinted)
					drawableHolder = DarkModeHelper.applyDarkModeFilter(this.background);
				else
					drawableHolder = DarkModeHelper.applyFilter(this.background, false, true);
			}
			// (sx | sy) is zero only when both offsets are zero, which skips the two translations.
			if ((sx | sy) == 0) {
				drawableHolder.draw(canvas);
			} else {
				canvas.translate(sx, sy);
				drawableHolder.draw(canvas);
				canvas.translate(-sx, -sy);
			}
		}
	}

	/**
	 * Returns false without side effects when the edges are unchanged. Otherwise stores the edges,
	 * derives the visible size, runs onBoundsChanged and optionally onContentChanged, and returns
	 * true.
	 */
	public boolean setViewBounds(int left, int top, int right, int bottom, boolean callListener) {
		if (this.left == left && this.top == top && this.right == right && this.bottom == bottom) {
			return false;
		}

		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;

		this.bounds.set(left, top, right, bottom);
		this.viewWidth2 = right - left;
		this.viewHeight2 = bottom - top;
		// Only a container without a size adopts the visible size, e.g. first bounds 0, 0, 300,
		// 400 give a 300 by 400 container; later calls keep the size set through setContainerSize.
		if (containerHeight == 0 || containerWidth == 0) {
			setContainerSize(this.viewWidth2, this.viewHeight2);
		}
		this.onBoundsChanged(left, top, right, bottom);
		if(callListener)
			this.notifyContentChanged();
		this.boundsChanged = true;
		return true;
	}

	/**
	 * Setting the same drawable does nothing. A new drawable is put into the enabled state;
	 * clearing detaches the old drawable's callback. Either way the area is redrawn and the
	 * drawable is resized on its next draw.
	 */
	public void setBackground(Drawable d) {
		if (d == this.background) {
			return;
		}

		if (d != null) {
			this.background = d;
			this.background.setState(ViewStateSets.enabled);

		} else if (this.background != null) {
			this.background.setCallback(null);
			this.background = null;
		}
		this.boundsChanged = true;
		invalidateBounds();
	}

	/**
	 * Updates each side that differs and, if any did, recomputes content size from the current
	 * container size and calls onContentChanged.
	 */
	public void setPadding(int aLeft, int aTop, int aRight, int aBottom) {
		boolean dirty = false;

		if (this.paddingLeft != aLeft) {
			this.paddingLeft = aLeft;
			dirty = true;
		}
		if (this.paddingTop != aTop) {
			this.paddingTop = aTop;
			dirty = true;
		}
		if (this.paddingRight != aRight) {
			this.paddingRight = aRight;
			dirty = true;
		}
		if (this.paddingBottom != aBottom) {
			this.paddingBottom = aBottom;
			dirty = true;
		}

		// Tests the new values rather than whether they changed, so hasPadding stays on even after
		// all sides are set back to zero.
		if (aLeft > 0 || aTop > 0 || aRight > 0 || aBottom > 0) {
			this.hasPadding = true;
		}

		if (dirty) {
			this.contentWidth = this.containerWidth - this.paddingLeft
					- this.paddingRight;
			this.contentHeight = this.containerHeight - this.paddingTop
					- this.paddingBottom;
			this.notifyContentChanged();
		}
	}

	public boolean isIdle() {
		return this.state == 0;
	}

	/**
	 * Redraws only when the value actually changes.
	 */
	public void setState(int newState) {
		boolean changed = this.state != newState;
		this.state = newState;

		if (changed) {
			invalidateBounds();
		}
	}

	public int getPaddingTop() {
		return this.paddingTop;
	}

	public int getPaddingBottom() {
		return this.paddingBottom;
	}

	public int getPaddingLeft() {
		return this.paddingLeft;
	}

	public int getPaddingRight() {
		return this.paddingRight;
	}

	public final int getContainerWidth() {
		return this.containerWidth;
	}

	public final int getContainerHeight() {
		return this.containerHeight;
	}

	public final int getViewWidth() {
		return this.viewWidth2;
	}

	public final int getViewHeight() {
		return this.viewHeight2;
	}

	/**
	 * The flag is cleared first, so even when there is no view to remove the callback from, a
	 * later run of the runnable will not call onLongPress.
	 */
	public void cancelLongPress() {
		if (this.pressPending) {
			this.pressPending = false;
			if(view == null)
				return;
			view.removeCallbacks(this.longPressRunnable);
		}
	}

	/**
	 * Returns false when there is no host view, otherwise the result of View.postDelayed.
	 */
	public boolean postDelayedAction(Runnable action, long delay) {
		if(view == null)
			return false;
		return this.view.postDelayed(action, delay);
	}

	/**
	 * Called once when a move first passes the touch slop and turns the gesture into a drag.
	 */
	public void onDragBegin() {

	}

	public void onBoundsSet(int left, int top, int right, int bottom) {

	}

	public void onDrawOverlay(Canvas canvas) {

	}

	/**
	 * Called after padding changes and, when requested, after bounds changes.
	 */
	protected void onContentChanged() {

	}

	/**
	 * Called from setViewBounds after the new edges and visible size are stored.
	 */
	protected void onBoundsChanged(int left, int top, int right, int bottom) {

	}

	/**
	 * Called by LongPressRunnable when the long-press timeout passes while the press is still
	 * pending.
	 */
	public void onLongPress() {

	}

	/**
	 * Called at the end of every gesture handled by the drag methods, and also after each applied
	 * drag step.
	 */
	public void onTouchReleased() {

	}

	/**
	 * Called after the first event of an intercepted gesture has already been handled by
	 * handleDrag.
	 */
	public void onInterceptBegin() {

	}
	
	public void onScrollEnd()
	{
		
	}

	/**
	 * Called after each applied drag step and at release when the gesture was a drag.
	 */
	public void onTouchMoved() {

	}

	/**
	 * Fills loc with the host view's screen position plus this container's offset inside it; loc
	 * needs at least two elements and is left untouched when there is no view.
	 */
	public void getScreenLocation(int[] loc) {
		if(view == null)
			return;
		view.getLocationOnScreen(loc);
		loc[0] += left;
		loc[1] += top;
	}

	/**
	 * Adds the container's offset to whatever loc already holds, whereas getScreenLocation first
	 * overwrites it.
	 */
	public void getOffsetLocation(int[] loc) {
		if(view == null)
			return;
		loc[0] += left;
		loc[1] += top;
	}

	/**
	 * Reports the event as handled whether or not a listener is set.
	 */
	public boolean notifyTouchListener(MotionEvent event) {
		if (this.touchListener != null) {
			this.touchListener.onTouchEvent(this, event);
		}
		return true;
	}

	/**
	 * Point is in container-local coordinates; the right and bottom edges are excluded.
	 */
	public final boolean contains(float x, float y) {
		return x >= 0.0f && x < this.viewWidth2 && y >= 0.0f
				&& y < this.viewHeight2;
	}

	/**
	 * ACTION_DOWN clears interception so each gesture is tested afresh; the down event itself
	 * still goes through interceptTouch, which records the start and may catch a running fling.
	 */
	public boolean handleTouch(MotionEvent event) {
		final int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
		boolean returnValue = true;

		if (actionMasked == MotionEvent.ACTION_DOWN) {
			this.intercepted = false;
		}

		if (this.intercepted) {
			returnValue = this.handleDrag(event);
		} else if (this.interceptTouch(event)) {
			this.intercepted = true;
			returnValue = this.handleDrag(event);
			
			this.onInterceptBegin();
		} else {
			// With forwarding off, non-drag events are consumed here without reaching the
			// listener.
			if (!this.forwardEvents) {
				return true;
			}

			// forward a copy shifted into scrolled content coordinates
			MotionEvent eventHolder = MotionEvent.obtain(event);
			// Example: with scrollY 120, a touch at y 30 reaches the listener at content y 150;
			// the caller's event is unchanged because only the obtained copy is moved and then
			// recycled.
			eventHolder.offsetLocation(scrollX, scrollY);
			returnValue = this.notifyTouchListener(eventHolder);
			eventHolder.recycle();
		}

		// Ending interception here lets the next gesture be tested by interceptTouch again.
		if (actionMasked == MotionEvent.ACTION_CANCEL
				|| actionMasked == MotionEvent.ACTION_UP
				|| actionMasked == MotionEvent.ACTION_HOVER_MOVE) {
			this.intercepted = false;
		}

		return returnValue;
	}

	/**
	 * Returns false when neither axis is enabled.
	 */
	public boolean handleDrag(MotionEvent event) {
		boolean returnValue = false;
		
		if(this.horizontalEnabled)
		{
			returnValue = this.handleHorizontalTouch(event);
		}
		else if(this.verticalEnabled)
		{
			returnValue = this.handleVerticalTouch(event);
		}
		
		return returnValue;
	}
	
	/**
	 * Moves the content by whole pixels while dragging; at release it springs back when past an
	 * edge, or flings when the drag travelled over 25 pixels and the speed beats minFlingVelocity.
	 * Actions are compared unmasked, so multi-pointer actions match no case.
	 */
	public boolean handleHorizontalTouch(MotionEvent event)
	{
		this.trackVelocity(event);
		
		final int action = event.getAction();
		
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Touch-down stops any running animation so the finger catches the content where it
			// is.
			this.stopScroll();
			this.lastX = x;
			this.downX = x;
			this.downY = y;
			this.residualX = 0;
			this.dragDistanceX = 0;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a drag can fling; a tap still springs back if the content was left past an
			// edge.
			if (this.touchState == 1) {
				if(this.horizontalEnabled)
				{
					this.onTouchMoved();
					
					// Content that fits in the view ends the gesture here with no spring-back or
					// fling.
					if(!this.isScrollable())
					{
						this.recycleVelocityTracker();
						this.onTouchReleased();
						this.touchState = 0;
						this.pressPending = false;
						return true;
					}
						
					if (this.isOutOfBounds()) {
						this.springBack();
					} else {
						VelocityMonitor velocityTracker = this.velocityTracker;
						velocityTracker.computeCurrentVelocity(1000,
								this.maxFlingVelocity);
						final int velocityX = (int) velocityTracker.getXVelocity();
						final int deltaX = (int) (x - this.downX);
	
						final int minimumVelocity = this.minFlingVelocity;
	
						// Adds the last movement, which no move event applied, to the total
						// travel.
						this.dragDistanceX += Math.abs(this.lastX
								+ this.residualX - x);
	
						// Example: 40 pixels of travel at velocity -900 with the default minimum
						// 600 flings; 20 pixels of travel, or a speed of 500, leaves the content
						// where it is.
						if ((this.dragDistanceX <= 25) || Math.abs(velocityX) <= minimumVelocity) {
						} else {
							this.flingHorizontal(deltaX, velocityX);
						}
					}
				}
			} else if (this.isOutOfBounds()) {
				this.springBack();
			}
			this.recycleVelocityTracker();
			this.onTouchReleased();

			this.touchState = 0;
			this.pressPending = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if(!this.horizontalEnabled)
				return true;
			if (this.touchState == 1) {
				if(this.horizontalEnabled)
				{
					if(!this.isScrollable())
						return true;
					
					// Positive values mean the finger moved left, so scrollX grows. Example: lastX
					// 100, residual 0.4 and x 98.2 give 2.2, so the content scrolls by 2 and 0.2
					// is carried over.
					float deltaX = this.lastX + this.residualX - x;
	
					// Moves under one pixel leave lastX and residualX unchanged, so they
					// accumulate until they reach a full pixel.
					if (Math.abs(deltaX) >= 1.0f) {
						this.dragDistanceX += Math.abs(deltaX);
	
						int deltaXInt = (int) deltaX;
						this.scrollBy(deltaXInt, 0);
						this.lastX = x;
						this.residualX = deltaX - deltaXInt;
	
						this.onTouchReleased();
						this.onTouchMoved();
					}
				}
			}
		}

		return true;
	}
	
	/**
	 * Vertical counterpart of handleHorizontalTouch, with three differences: ACTION_CANCEL resets
	 * without trying a fling, moves are clamped to the content edges when overscroll is off, and
	 * the scrollbar is kept visible while dragging and faded after a release that does not fling.
	 */
	public boolean handleVerticalTouch(MotionEvent event) {
		this.trackVelocity(event);
		
		final int action = event.getAction();
		
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.stopScroll();
			this.downX = x;
			this.downY = y;
			this.lastY = y;
			this.residualY = 0;
			this.dragDistanceY = 0;
			break;
		case MotionEvent.ACTION_UP:
			if (this.touchState == 1) {
				if(this.verticalEnabled)
				{
					this.onTouchMoved();
					if(!this.isScrollable())
					{
						this.recycleVelocityTracker();
						this.onTouchReleased();
						this.touchState = 0;
						this.pressPending = false;
						this.hideScrollbar();
						return true;
					}
						
					if (this.isOutOfBounds()) {
						this.springBack();
					} else {
						VelocityMonitor velocityTracker = this.velocityTracker;
						velocityTracker.computeCurrentVelocity(1000,
								this.maxFlingVelocity);
						float velocityY = velocityTracker.getYVelocity();
						int deltaY = (int) (y - this.downY);
	
						final float minimumVelocity = this.minFlingVelocity;
	
						this.dragDistanceY += Math.abs(this.lastY
								+ this.residualY - y);
	
						// Example: 40 pixels of travel at velocity 900 flings; otherwise the
						// scrollbar starts its fade.
						if ((this.dragDistanceY > 25) && Math.abs(velocityY) > minimumVelocity) {
							this.flingVertical((int) deltaY, (int) velocityY);
						} else {
							this.hideScrollbar();
						}
					}
				}
			} else if (this.isOutOfBounds()) {
				this.springBack();
			}
			this.recycleVelocityTracker();
			this.onTouchReleased();

			this.touchState = 0;
			this.pressPending = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			this.touchState = 0;
			if (this.isOutOfBounds()) {
				this.springBack();
			}
			this.pressPending = false;
			this.onTouchReleased();
			this.recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_MOVE:
			if(!this.verticalEnabled)
				return true;
			if (this.touchState == 1) {
				if(!this.isScrollable())
					return true;
				
				float deltaY = this.lastY + this.residualY - y;

				// Clamps the step so the drag stops exactly at an edge. Example: scrollY 5 and
				// deltaY -12 become -5, landing on 0.
				if(!canOverscroll)
				{
					int scrollY = this.scrollY;
					if(deltaY >= 0)
					{
						// Forward moves are limited to the space still left before the end, as
						// given by getEdgeOverscroll.
						if(this.isOverscrolling(deltaY))
							deltaY = this.getEdgeOverscroll();
					}
					else
					{
						if(scrollY + deltaY < 0)
							deltaY = -scrollY;
					}
				}
				
				if (Math.abs(deltaY) >= 1.0f) {
					this.dragDistanceY += Math.abs(deltaY);

					int deltaYInt = (int) deltaY;
					this.scrollBy(0, deltaYInt);
					
					// Keeps the bar fully shown during the drag; the scrollbar exists here
					// whenever vertical mode was turned on through setVerticalEnabled.
					if(scrollbar.fadeState != 1)
					{
						scrollbar.cancelFade();
						scrollbar.fadeState = 1;
					}
					
					this.lastY = y;
					this.residualY = deltaY - deltaYInt;

					this.onTouchReleased();
					this.onTouchMoved();
				}
			}
		}

		return true;
		
	}
	
	/**
	 * Returns false when neither axis is enabled, so events are then never intercepted.
	 */
	public boolean interceptTouch(MotionEvent event) {
		boolean returnValue = false;
		
		if(this.horizontalEnabled)
		{
			returnValue = this.interceptHorizontal(event);
		}
		else if(this.verticalEnabled)
			returnValue = this.interceptVertical(event);
		
		return returnValue;
	}
	
	/**
	 * Watches events before a drag starts: down records the start, arms the long-press timer and
	 * may catch a running fling, a move beyond the slop starts the drag, and up or cancel reset.
	 * Returns true once touchState is non-zero.
	 */
	public boolean interceptHorizontal(MotionEvent event)
	{
		final int action = event.getAction();
		
		// Once dragging, moves are claimed at once; handleHorizontalTouch then tracks their
		// velocity.
		if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
			return true;
		}
		
		this.trackVelocity(event);
		
		
		final float x = event.getX();
		final float y = event.getY();
		
		switch(action)
		{
		case MotionEvent.ACTION_MOVE:
			// Measured from the down position, since lastX is not updated until the drag starts,
			// so slow movement still starts a drag once its total passes the slop. Example: slop
			// 16, down at 100, move to 117 gives 17 and starts the drag.
			final int xDiff = (int)Math.abs(x - lastX);
			boolean xMoved = xDiff > touchSlop;
			if(xMoved)
			{
				touchState = 1;
				lastX = x;
				dragDistanceX += Math.abs(lastX - x);
				this.residualX = 0;
				this.cancelLongPress();
				
				this.onDragBegin();
			}
			break;
		case MotionEvent.ACTION_DOWN:

			
			this.lastX = x;
			this.downX = x;
			this.downY = y;
			this.residualX = 0;
			this.dragDistanceX = 0;
			this.pressPending = true;
			
			this.postDelayedAction(longPressRunnable, this.longPressTimeout);
			
		if(horizontalEnabled)
		{
			// a running fling that is still far from its end keeps the drag
			final boolean finished = 
					Math.abs(scroller.getFinalX()
										- scroller.getCurrX()) 
										< 
										this.touchSlop
					
					|| this.scroller.isFinished();
			// Example: with slop 16, a fling at x 300 heading to 310 is just stopped, while one
			// heading to 900 keeps touchState 1 so the finger takes over the moving content.
			if(finished)
			{
				this.touchState = TOUCH_STATE_RESET;
				this.scroller.abortAnimation();
			}
			else
				touchState = 1;
		}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.touchState = TOUCH_STATE_RESET;
			this.cancelLongPress();
			this.recycleVelocityTracker();
			break;
		}
		
		return touchState != TOUCH_STATE_RESET;
	}

	/**
	 * Vertical counterpart of interceptHorizontal, with the same rules on the y axis.
	 */
	public boolean interceptVertical(MotionEvent event) {
		final int action = event.getAction();
		
		if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
			return true;
		}
		
		this.trackVelocity(event);
		
		
		final float x = event.getX();
		final float y = event.getY();
		
		switch(action)
		{
		case MotionEvent.ACTION_MOVE:
			final int yDiff = (int)Math.abs(y - lastY);
			boolean yMoved = yDiff > touchSlop;
			if(yMoved)
			{
				touchState = 1;
				lastY = y;
				dragDistanceY += Math.abs(lastY - y);
				this.residualY = 0;
				this.onDragBegin();
				this.cancelLongPress();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			downX = x;
			lastY = y;
			downY = y;
			this.residualY = 0;
			this.dragDistanceY = 0;
			this.pressPending = true;
			
			this.postDelayedAction(longPressRunnable, this.longPressTimeout);
			
			if(verticalEnabled)
			{
				// a running fling that is still far from its end keeps the drag
				final boolean finished = Math.abs(scroller.getFinalY()
															- scroller.getCurrY())
															< this.touchSlop
				
				|| this.scroller.isFinished();
				if(finished)
				{
					this.touchState = 0;
					this.scroller.abortAnimation();
				}
				else
					touchState = 1;
			}
			
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.touchState = 0;
			this.cancelLongPress();
			this.recycleVelocityTracker();
		}
		
		return touchState != 0;
	}
	
	/**
	 * While the Scroller still reports motion, its current position becomes the scroll position
	 * and the area is redrawn; both axes are taken from the Scroller.
	 */
	public void updateScroll()
	{
		if(this.scroller.computeScrollOffset())
		{
			this.setScrollPosition(scroller.getCurrX(), scroller.getCurrY());
			this.invalidateBounds();
		}
	}
	
	/**
	 * When the scrollbar fade path runs it has already invalidated, so the explicit redraw is
	 * needed only otherwise.
	 */
	public void setScrollPosition(int x, int y)
	{
		if((scrollX != x) || (scrollY != y))
		{
			scrollX = x;
			scrollY = y;
			if(!this.showScrollbarIfEnabled())
			{
				this.invalidateBounds();
			}
		}
	}
	
	/**
	 * No clamping happens here; limits are applied by the callers.
	 */
	public void scrollBy(int deltaX, int deltaY)
	{
		this.setScrollPosition(scrollX + deltaX, scrollY + deltaY);
	}
	
	/**
	 * Created lazily on the first event of a gesture and dropped by recycleVelocityTracker at its
	 * end, so samples never carry over between gestures.
	 */
	public void trackVelocity(MotionEvent event)
	{
		if(velocityTracker == null)
		{
			velocityTracker = new VelocityMonitor(10, 100);
		}
		velocityTracker.addMovement(event);
	}
	
	public void stopScroll()
	{
		if(!this.scroller.isFinished())
			this.scroller.abortAnimation();
	}
	
	public void recycleVelocityTracker()
	{
		if(velocityTracker != null)
		{
			this.velocityTracker.clear();
			this.velocityTracker = null;
		}
	}
	
	public void setHorizontalEnabled(boolean enabled)
	{
		this.horizontalEnabled = enabled;
	}
	
	/**
	 * Also turns scrollbar drawing and fading on or off with vertical mode, creating the scrollbar
	 * animator if needed.
	 */
	public void setVerticalEnabled(boolean enabled)
	{
		this.verticalEnabled = enabled;
		this.setScrollbarEnabled(enabled);
		this.setScrollbarFadeEnabled(enabled);
	}
	
	/**
	 * Mode 0 always counts as scrollable. Otherwise the axis scrolls only when content plus
	 * padding exceeds the visible size, e.g. height 400 with content 380 and padding 10 on each
	 * side gives exactly 400, which is not scrollable.
	 */
	protected boolean isScrollable()
	{
		if(overscrollMode == 0)
			return true;
		if(horizontalEnabled)
			return this.viewWidth2 >= this.contentWidth + this.paddingLeft + this.paddingRight ? false : true;
		else if(this.verticalEnabled)
		{ 
			return this.viewHeight2 >= this.contentHeight + this.paddingTop + this.paddingBottom ? false : true;
		}
		return false;
	}
	
	/**
	 * Rejects anything other than 0, 1 and 2. Unlike setContainerSize, mode 1 here tests the
	 * vertical range whatever axis is enabled.
	 */
	public void setOverscrollMode(int mode)
	{
		if (!(mode == 0 || mode == OVERSCROLL_IF_CONTENT_SCROLLS|| mode == 2))
		{
			throw new IllegalArgumentException("Invalid overscroll mode " + mode);
		}
		this.overscrollMode = mode;
		
		int maxScroll = this.getMaxScrollY();
		
		this.canOverscroll = mode == OVERSCROLL_ALWAYS || (mode == OVERSCROLL_IF_CONTENT_SCROLLS && maxScroll > 0);
	}
	


	/**
	 * Example: content height 1000 in a view of 400 with padding 20 top and bottom gives 1000 -
	 * 360 = 640, never below 0.
	 */
	public int getMaxScrollY()
	{
		return Math.max(0, this.contentHeight - (this.viewHeight2 - this.paddingBottom - this.paddingTop));
	}
	
	public int getMaxScrollX()
	{
		return Math.max(0, this.contentWidth - (this.viewWidth2 - this.paddingLeft - this.paddingRight));
	}
	
	/**
	 * Space still left before the far edge from the current scroll, never negative. Example:
	 * maximum 640 and scrollY 600 give 40.
	 */
	protected float getEdgeOverscroll()
	{
		if(horizontalEnabled)
			return Math.max(0, this.contentWidth - (this.viewWidth2 - this.paddingRight - this.paddingLeft) - scrollX);
		else if(verticalEnabled)
			return Math.max(0, this.contentHeight - (this.viewHeight2 - paddingBottom - paddingTop) - scrollY);
		else
			return 0;
	}

	protected boolean isOverscrolling(float delta) {
		return delta > this.getEdgeOverscroll();
	}
	
	/**
	 * Always false when overscroll is off. Otherwise true when the offset is negative or beyond
	 * the container size minus the inner visible size; the vertical upper check also needs scrollY
	 * above 0. Example: container 1000, view 400, no padding: -10 and 650 are both out.
	 */
	protected boolean isOutOfBounds()
	{
		if(!this.canOverscroll)
			return false;
		
		if(this.horizontalEnabled)
		{
			final int scrollXLimit = this.containerWidth
									- (this.viewWidth2
											- this.paddingLeft
											- this.paddingRight);
			
			if(this.scrollX < 0 || this.scrollX > scrollXLimit)
				return true;
		}
		else if(this.verticalEnabled)
		{
			final int scrollYLimit = this.containerHeight
					- (this.viewHeight2
							- this.paddingBottom
							- this.paddingTop);

			if(this.scrollY < 0 || (this.scrollY > scrollYLimit && this.scrollY > 0))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Animates over 400 ms to the nearest edge: to 0 when negative, to the limit when past it, and
	 * otherwise a zero-length scroll. When the container is narrower than the view, the horizontal
	 * limit becomes the total horizontal padding.
	 */
	protected void springBack()
	{
		this.stopScroll();
		if(this.horizontalEnabled)
		{
			int deltaX = 0;
			
			if(this.scrollX < 0)
				deltaX = -this.scrollX;
			else
			{
				int scrollXLimit = this.containerWidth
								- (this.viewWidth2
										- this.paddingRight
										- this.paddingLeft);
				if(containerWidth < viewWidth2)
					scrollXLimit = paddingRight + paddingLeft;
				if(this.scrollX > scrollXLimit)
					deltaX = scrollXLimit - this.scrollX;
				else
					deltaX = 0;
			}
			this.scroller.startScroll(scrollX, 0, deltaX, 0, 400);
		}
		else if(this.verticalEnabled)
		{
			int deltaY = 0;
			
			if(this.scrollY < 0)
				deltaY = -this.scrollY;
			else
			{
				int scrollYLimit = this.containerHeight
								- (this.viewHeight2
										- this.paddingBottom
										- this.paddingTop);
				if(this.scrollY > scrollYLimit)
					deltaY = scrollYLimit - this.scrollY;
				else
					deltaY = 0;
			}
			// Goes through startScroll so the scrollbar stays visible during the spring-back.
			this.startScroll(0, scrollY, 0, (int) deltaY, 400);
		}
		invalidateBounds();
	}
	
	/**
	 * Clamps speed to 250..2500, estimates a distance from the drag length plus speed scaled by
	 * how much of the view height the drag covered, keeps 14% of it, caps it at maxOverscrollY and
	 * at the space to the edge, and drops flings of 30 pixels or less. Example: a 200-pixel drag
	 * in a 400-high view at -1200 gives 0.5, 200 + 600 = 800, then 112 pixels forward over 465 ms,
	 * if maxOverscrollY allows.
	 */
	protected void flingVertical(int deltaY, int initialVelocity)
	{
		this.stopScroll();
		if (!this.isScrollable() || this.viewHeight2 == 0) {
			this.hideScrollbar();
		} else {

			int velocity = initialVelocity;
			int absVelocity = Math.abs(velocity);
			int absDeltaY = Math.abs(deltaY);

			if (absVelocity > 2500) {
				velocity = velocity < 0 ? -2500 : 2500;
				absVelocity = 2500;
			} else if (absVelocity < 250) {
				velocity = velocity < 0 ? -250 : 250;
				absVelocity = 250;
			}

			float distancePropotion = Math.min(1.0f, Math.abs(absDeltaY) * 1.0F
					/ this.viewHeight2);

			float distance = absDeltaY + (distancePropotion * absVelocity);

			float currentDistance2 = distance * 0.14F;
			
			if(currentDistance2 > this.maxOverscrollY)
				currentDistance2 = this.maxOverscrollY;
			
			// Flinging backward (positive velocity) can travel at most the current scrollY, so it
			// stops at 0.
			int maxYScroll = this.scrollY;
			if(velocity <= 0)
			{
				if(this.isOverscrolling(currentDistance2))
					currentDistance2 = this.getEdgeOverscroll();
			}
			else if(currentDistance2 > maxYScroll)
				currentDistance2 = maxYScroll;
			
			if(currentDistance2 <= 30)
				return;
			
			float distanceAbs = Math.abs(currentDistance2);

			// Five times the time to cover the distance at the clamped speed, capped at 2500 ms;
			// if that rounds to 0, the distance itself is used as milliseconds.
			int duration = Math.round(1000 * Math.abs(distanceAbs / absVelocity)) * 5;

			if (duration == 0)
				duration = (int) Math.abs(distanceAbs);
			else if (duration > 2500)
				duration = 2500;

			int initX = this.scrollY;

			// Positive velocity means the finger moved down, toward the start, so the offset
			// decreases.
			this.startScroll(0, initX, 0, (int) (velocity > 0 ? -distanceAbs
					: distanceAbs), duration);
			
			invalidateBounds();
		}
	}
	
	/**
	 * Same calculation as flingVertical on the x axis, using viewWidth2 and maxOverscrollX; it
	 * records the end in targetScrollX and starts the Scroller directly, with no scrollbar fade.
	 */
	protected void flingHorizontal(int deltaX, int initialVelocity)
	{
		this.stopScroll();
		if(!isScrollable() || viewWidth2 == 0)
		{
		}
		else
		{
			int velocity = initialVelocity;
			int absVelocity = Math.abs(velocity);
			int absDeltaX = Math.abs(deltaX);
			
			if(absVelocity > 2500)
			{
				velocity = velocity < 0 ? -2500 : 2500;
				absVelocity = 2500;
			}
			else if(absVelocity < 250)
			{
				velocity = velocity < 0 ? -250 : 250;
				absVelocity = 250;
			}
			
			float distancePropotion = Math.min(1.0f, Math.abs(absDeltaX) * 1.0F
					/ this.viewWidth2);
			
			float distance = absDeltaX + (distancePropotion * absVelocity);

			float currentDistance2 = distance * 0.14F;
			
			if(currentDistance2 > this.maxOverscrollX)
				currentDistance2 = this.maxOverscrollX;
			
			int maxXScroll = this.scrollX;
			if(velocity <= 0)
			{
				if(this.isOverscrolling(currentDistance2))
					currentDistance2 = this.getEdgeOverscroll();
			}
			else if(currentDistance2 > maxXScroll)
				currentDistance2 = maxXScroll;
			
			if(currentDistance2 <= 30)
			{
				this.stopScroll();
				return;
			}
			
			float distanceAbs = Math.abs(currentDistance2);

			int duration = Math.round(1000 * Math.abs(distanceAbs / absVelocity)) * 5;

			if (duration == 0)
				duration = (int) Math.abs(distanceAbs);
			else if (duration > 2500)
				duration = 2500;

			int initX = this.scrollX;

			currentDistance2 = velocity > 0 ? -distanceAbs : distanceAbs;
			this.targetScrollX = (int) (initX + currentDistance2);
			this.scroller.startScroll(initX, 0, (int) currentDistance2, 0, duration);
			invalidateBounds();
		}
	}
	
	
	/**
	 * When the scrollbar is enabled, its fade is scheduled to begin only after the scroll duration
	 * plus the fade delay, so it stays visible throughout.
	 */
	public void startScroll(int startX, int startY, int dx, int dy, int duration)
	{
		this.scroller.startScroll(startX, startY, dx, dy, duration);
		if(scrollbarEnabled)
			this.fadeScrollbarIn(duration + scrollbar.fadeDelay);
	}
	
	protected void initScrollbar()
	{
		if(scrollbar == null)
			scrollbar = new ScrollBarFadeAnimator(this, ViewConfiguration.get(context), this);
	}
	
	/**
	 * Shows the scrollbar and restarts its fade timer after a scroll change; false when there is
	 * no scrollbar or fading is off.
	 */
	protected boolean showScrollbarIfEnabled()
	{
		return scrollbar != null && fadeScrollbar(scrollbar.fadeDelay, true);
	}
	
	protected boolean fadeScrollbarIn(int fadeStartDelay)
	{
		return this.fadeScrollbar(fadeStartDelay, true);
	}

	/**
	 * Acts only when the scrollbar is enabled and fading was requested: creates the drawable if
	 * needed, marks the bar fully shown and schedules the fade. From the hidden state the delay is
	 * at least 750 ms, e.g. 300 becomes 750; returns whether it acted.
	 */
	protected boolean fadeScrollbar(int fadeStartDelay, boolean withInvalidate)
	{
		if(!this.scrollbarEnabled)
			return false;
		if(scrollbar != null && scrollbar.fadeRequested)
		{
			if(scrollbar.alphaHolder == null)
			{
				scrollbar.alphaHolder = new ScrollbarDrawable();
				
			}
			if(withInvalidate)
				this.invalidateBounds();
			int duration = fadeStartDelay;


			if(scrollbar.fadeState == 0)
				duration = duration < 750 ? 750 : duration;
			scrollbar.fadeStartTime = AnimationUtils.currentAnimationTimeMillis() + duration;
			scrollbar.fadeState = 1;
			scrollbar.scheduleFade(duration);
			return true;
		}
		return false;
	}
	
	/**
	 * Does not remove the bar at once: a visible bar is set fully shown and its fade rescheduled
	 * after fadeDelay, while a hidden one is left alone.
	 */
	protected boolean hideScrollbar()
	{
		if(!this.scrollbarEnabled)
			return false;
		if(this.scrollbar != null && this.scrollbar.fadeRequested)
		{
			if(this.scrollbar.fadeState != 0)
			{
				if(this.scrollbar.alphaHolder == null)
				{
					this.scrollbar.alphaHolder = new ScrollbarDrawable();
				}
				
				this.invalidateBounds();
				
				this.scrollbar.fadeStartTime = AnimationUtils.currentAnimationTimeMillis() + this.scrollbar.fadeDelay;
				this.scrollbar.fadeState = 1;
				this.scrollbar.scheduleFade(this.scrollbar.fadeDelay);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Enabling fade starts the bar hidden (state 0); disabling leaves it in the shown state, which
	 * the fade methods then do not change.
	 */
	public void setScrollbarFadeEnabled(boolean enabled)
	{
		this.initScrollbar();
		
		this.scrollbar.fadeRequested = enabled;
		
		this.scrollbar.fadeState = enabled ? 0 : 1;
	}
	
	public void setScrollbarEnabled(boolean enabled)
	{
		if(this.scrollbarEnabled != enabled)
		{
			this.scrollbarEnabled = enabled;
		}
	}
	
	/**
	 * The whole container height is the scrollbar's total range, with getScrollY as the offset and
	 * getViewInnerHeight as the visible extent.
	 */
	public int getScrollbarRange()
	{
		return this.containerHeight;
	}
	
	protected int getScrollY()
	{
		return this.scrollY;
	}
	
	protected int getViewInnerHeight()
	{
		return this.viewHeight2 - this.paddingTop - this.paddingBottom;
	}
	
	/**
	 * While fading, alpha comes from the fade interpolator and the bar's area is invalidated after
	 * each draw so the fade keeps advancing; when the interpolator reaches its end the bar returns
	 * to hidden.
	 */
	public final void drawScrollbar(Canvas canvas)
	{
		if(!this.scrollbarEnabled)
			return;
		if(scrollbar == null)
			return;
		
		// fade state: 0 hidden, 1 fully shown, 2 fading out
		if(scrollbar.fadeState == 0)
			return;
		
		boolean invalidate = false;
		
		if(scrollbar.fadeState == 2)
		{
			if(scrollbar.alphaValues == null)
				scrollbar.alphaValues = new float[1];
			
			final float[] values = scrollbar.alphaValues;
			
			// FREEZE_END means the interpolator's time has passed its last key frame.
			if(scrollbar.interpolator.timeToValues(values) == Interpolator.Result.FREEZE_END)
			{

				scrollbar.fadeState = 0;
			}
			else
			{
				scrollbar.alphaHolder.setAlpha(Math.round(values[0]));
			}
			invalidate = true;
		}
		else
		{
			scrollbar.alphaHolder.setAlpha(255);
		}
		
		final int viewWidth = this.viewWidth2;
		final int viewHeight = this.viewHeight2;

		final ScrollbarDrawable scrollBar = scrollbar.alphaHolder;
		

		int scrollX = this.scrollX;
		int scrollY = this.scrollY;

		// Falls back to the animator's configured size when the drawable reports none.
		int size = scrollBar.getSize(true);
		if (size <= 0) {
			size = scrollbar.scrollBarSize;
		}

		scrollBar.setRange(this.getScrollbarRange(), this.getScrollY(), this.getViewInnerHeight(), true);
		
		// Here top and bottom hold the bar's left and right x edges, and topY and bottomY its
		// vertical span, all including the scroll offset. Example: width 300, size 8, right
		// padding 4 and scrollX 0 give 288 to 296.
		int top;
		if(gravity != 1)
			top = scrollX + viewWidth - size - paddingRight;
		else
			top = scrollX + paddingLeft;

		int topY = scrollY + paddingTop;
		int bottom = top + size;
		int bottomY = scrollY + viewHeight 
				- paddingBottom;

		this.drawScrollbarAt(canvas, scrollBar, top, topY, bottom, bottomY);
		if(invalidate)
			invalidateScrolledRect(top, topY, bottom, bottomY);
	}
	
	/**
	 * Subclasses can override this to change how the bar is placed or drawn.
	 */
	protected void drawScrollbarAt(Canvas canvas, ScrollbarDrawable bar, int left, int top, int right, int bottom)
	{
		bar.setBounds(left, top, right, bottom);
		bar.draw(canvas);
	}
	
	/**
	 * Ignored until the scrollbar drawable exists, which first happens when a fade is scheduled.
	 */
	public void setScrollbarTint(Drawable source)
	{
		if(source == null || scrollbar == null || scrollbar.alphaHolder == null)
			return;
		
		scrollbar.alphaHolder.setDrawable(DarkModeHelper.applyDarkModeFilter(source));
	}
	
	/**
	 * Null until initScrollbar runs, which setVerticalEnabled triggers.
	 */
	public ScrollBarFadeAnimator scrollbar;
	
	private static final int TOUCH_STATE_RESET = 0;
	private static final int OVERSCROLL_ALWAYS = 0;
	private static final int OVERSCROLL_IF_CONTENT_SCROLLS = 1;
	protected boolean overscrollActive;
	
	public void setForwardEvents(boolean value)
	{
		this.forwardEvents  = value;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}
}
