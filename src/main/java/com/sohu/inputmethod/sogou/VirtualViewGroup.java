/*
 * Extends RelativeLayout with an array of ScrollContainer children that this class draws,
 * measures, hit-tests and feeds touches to itself. These children are not added as Android views.
 * The one real child is a BottomFunctionViewLayout, centred horizontally with its bottom edge at
 * the keyboard height. On each down event the topmost idle child under the finger becomes the
 * gesture target until up or cancel. A long rightward swipe ends the gesture by calling
 * InputModeHelper.exitIme when SogouIME.isNumericInput is set, and by calling onSwipeDismiss
 * otherwise.
 */
package com.sohu.inputmethod.sogou;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.sogou.ime.IMEKeyboardRecyclerView;
import com.sohu.inputmethod.ui.BottomFunctionViewLayout;

import unnamed.ComposingText;
import unnamed.Dimens;
import unnamed.ExtractTextPoller;
import unnamed.ImeViewManager;
import unnamed.InputModeHelper;
import unnamed.ScrollContainer;
import unnamed.TouchInterceptor;

public abstract class VirtualViewGroup extends RelativeLayout implements TouchInterceptor {
	/**
	 * This is both the initial capacity of the children array and the step it grows by when full.
	 */
	private static final int MAX_CHILDREN = 12;
	public ComposingText listener;
	protected Context context;
	protected ExtractTextPoller renderer;
	protected Rect clipBounds;
	private ScrollContainer touchedChild;
	/**
	 * Only slots 0 to childCount-1 of children are in use.
	 */
	private int childCount;
	private ScrollContainer children[];
	private BottomFunctionViewLayout bottomLayout; // 底部功能栏
	/**
	 * These are raw screen coordinates of the last ACTION_DOWN, compared against the UP position
	 * to detect a swipe.
	 */
	private int touchDownRawX = 0;
	private int touchDownRawY = 0;
	protected long frameTime = 0;
	protected long lastTime = 0;
	private Rect measuredBounds = new Rect();
	
	public VirtualViewGroup(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Creates the array and the bottom layout, so it must run before addChild or any measure,
	 * layout or draw pass.
	 */
	public void initViews(Context context) {
		children = new ScrollContainer[MAX_CHILDREN];
		childCount = 0;
		clipBounds = new Rect();
		this.context = context;
		renderer = new ExtractTextPoller(this);
		bottomLayout = new BottomFunctionViewLayout(context, this);
		addView(bottomLayout);
	}
	
	public void setBottomFunctionViewType(int type) {
		if (bottomLayout != null) {
			bottomLayout.setCurrentKeyboardType(type,false);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
		drawChildren(canvas);
	}

	protected void drawChildren(Canvas canvas) {
		final int count = childCount;
		if (count <= 0) {
			drawFallback(canvas);
			return;
		}

		canvas.getClipBounds(clipBounds);

		final ScrollContainer[] children = this.children;
		int coveredAreaCount = 0;
		int outsideCount = 0;

		for (int i = 0; i < count; i++) {
			ScrollContainer child = children[i];
			// Only children whose isIdle() is true and that overlap the clip are drawn, in array
			// order, so later children paint over earlier ones.
			if (child != null && child.isIdle()
					&& !isChildOutside(child, clipBounds)) {
				drawChild(canvas, child);
				// Despite the names, outsideCount counts drawn children that fully contain the
				// clip, and coveredAreaCount counts those that only partly overlap it.
				if (child.bounds.contains(clipBounds)) {
					outsideCount++;
				} else {
					coveredAreaCount++;
				}
			}
		}

		// The fallback is skipped only when at least one child covers the whole clip and every
		// drawn child does. One full-covering child plus one partial child still draws it, on top
		// of both.
		if (outsideCount == 0 || coveredAreaCount != 0) {
			drawFallback(canvas);
		}
	}

	protected void drawChild(Canvas canvas, ScrollContainer child) {
		int left = child.left;
		int top = child.top;
		int right = child.right;
		int bottom = child.bottom;
		// The scroll state is updated before scrollX and scrollY are read, so this frame uses the
		// current offset.
		child.updateScroll();

		int sx = child.scrollX;
		int sy = child.scrollY;

		// The clip rectangle is in child-local coordinates after the translate, covering the
		// padded content area shifted by scroll. With left 10, right 110, scrollX 0 and both
		// paddings 5, cl is 5 and cr is 95.
		int cl = sx + child.paddingLeft;
		int ct = sy + child.paddingTop;
		int cr = right + sx - left - child.paddingRight;
		int cb = bottom + sy - top - child.paddingBottom;

		int state = canvas.save();
		canvas.translate(left - sx, top - sy);
		// The background is drawn before clipRect, so padding does not cut it off.
		child.drawBackground(canvas);
		canvas.clipRect(cl, ct, cr, cb);
		child.onDrawOverlay(canvas);
		child.drawScrollbar(canvas);
		// Restoring to the saved count undoes both the translate and the clip before the next
		// child is drawn.
		canvas.restoreToCount(state);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Masking removes the pointer-index bits, so secondary pointer actions compare correctly.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		boolean skipChild = false;
		if (action == MotionEvent.ACTION_CANCEL) {
			skipChild = true;
		}

		if (action == MotionEvent.ACTION_DOWN) {
			touchedChild = null;

			touchDownRawX = (int) event.getRawX();
			touchDownRawY = (int) event.getRawY();

			final int count = childCount;
			if (count == 0) {
				// skip
			} else {
				ScrollContainer children[] = this.children;
				float x = event.getX();
				float y = event.getY();
				// Searching from last to first gives the down event to the child drawn on top.
				for (int i = count - 1; i >= 0; i--) {
					final ScrollContainer child = children[i];
					if (child != null && isChildVisible(child)
							&& hitChild(x, y, child)) {
						touchedChild = child;
						break;
					}
				}
			}
		}

		// When the target child consumes the event, the RelativeLayout, including the bottom bar,
		// never sees it.
		if (touchedChild != null && dispatchToChild(event, skipChild, touchedChild)) {
			return true;
		}

		// These actions end the gesture, so the next down event must pick a new target.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_HOVER_MOVE) {
			touchedChild = null;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean dispatchToChild(MotionEvent event, boolean skipChild, ScrollContainer container) {
		final int oldAction = event.getAction();
		// A cancel is forwarded without the offset to child-local coordinates. The caller's event
		// gets its original action back afterwards.
		if (skipChild || oldAction == MotionEvent.ACTION_CANCEL) {
			event.setAction(MotionEvent.ACTION_CANCEL);
			boolean ret;
			if (container == null) {
				ret = super.dispatchTouchEvent(event);
			} else {
				ret = container.handleTouch(event);
			}
			event.setAction(oldAction);
			return ret;
		}

		if (oldAction == MotionEvent.ACTION_UP) {
			int moveRight = (int) event.getRawX() - touchDownRawX;
			int moveUp = (int) Math.abs(event.getRawY() - touchDownRawY);
			// moveRight is signed, so only rightward swipes count. Moving 120 px right and 30 px
			// down qualifies when SWIPE_DISTANCE is below 120.
			if (moveRight > IMEKeyboardRecyclerView.SWIPE_DISTANCE && moveRight > moveUp) {
				if (SogouIME.isNumericInput) {
					InputModeHelper.exitIme();
				} else {
					onSwipeDismiss();
				}
				// Returning false makes dispatchTouchEvent pass the UP on to super instead of to
				// the child.
				return false;
			}
		}

		// A copy is offset so the caller's event keeps its coordinates. The copy is recycled once
		// the child has handled it.
		MotionEvent eventNew = MotionEvent.obtain(event);
		boolean ret;
		if (container == null) {
			ret = super.dispatchTouchEvent(eventNew);
		} else {
			int scrollXNow = getScrollX();
			int scrollYNow = getScrollY();
			// This maps the event into the child's local space, the same way hitChild does for the
			// down event.
			eventNew.offsetLocation(scrollXNow - container.left, scrollYNow - container.top);
			ret = container.handleTouch(eventNew);
		}
		eventNew.recycle();
		return ret;
	}

	protected abstract void onSwipeDismiss();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final ScrollContainer children[] = this.children;
		for (int i = childCount - 1; i >= 0; i--) {
			ScrollContainer child = children[i];
			if (child != null && child.isIdle()) {
				child.reapplySize(widthMeasureSpec, heightMeasureSpec);
			}
		}
		int bottomViewHeight = bottomLayout.getViewHeight();
		// The bottom bar is centred and sits on the keyboard's bottom edge. With screenWidth 400,
		// bar width 300, keyboardHeight 500 and bar height 80, the bounds are 50,420 to 350,500.
		measuredBounds.bottom = ImeViewManager.keyboardHeight;
		measuredBounds.left = (Dimens.screenWidth - bottomLayout.getViewWidth())/2;
		measuredBounds.right = measuredBounds.left + bottomLayout.getViewWidth();
		measuredBounds.top = ImeViewManager.keyboardHeight - bottomViewHeight;
		bottomLayout.measure(
				MeasureSpec.makeMeasureSpec(measuredBounds.width(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(measuredBounds.height(), MeasureSpec.EXACTLY));
	}
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs after super so it replaces wherever RelativeLayout placed the bottom bar.
        bottomLayout.layout(measuredBounds.left, measuredBounds.top, measuredBounds.right, measuredBounds.bottom);
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		final ScrollContainer children[] = this.children;
		for (int i = childCount - 1; i >= 0; i--) {
			ScrollContainer child = children[i];
			if (child != null) {
				// Every non-null child is told of the new size, idle or not.
				child.onBoundsSet(w, h, oldw, oldh);
			}
		}
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
		final int count = childCount;
		if (count <= 0) {
			return;
		}

		final ScrollContainer[] children = this.children;
		for (int i = count - 1; i >= 0; i--) {
			ScrollContainer child = children[i];
			if (child != null && child.isIdle()) {
				child.notifyContentChanged();
			}
		}
	}

	public void addChild(ScrollContainer child) {
		addChild(child, -1);
	}

	/**
	 * An index of -1 appends, and indexes from 0 to childCount are valid, while larger ones throw.
	 * Inserting at index 3 into a full 12-slot array makes a 24-slot array, copies slots 0–2, and
	 * shifts 3–11 to 4–12.
	 */
	public void addChild(ScrollContainer child, int index) {
		invalidate();
		// The child gets a reference back to this group.
		child.view = this;
		if (index < 0) {
			index = childCount;
		}

		ScrollContainer children[] = this.children;
		int count = childCount;
		int length = children.length;

		if (index == count) {
			if (length == count) {
				this.children = new ScrollContainer[length + MAX_CHILDREN];
				System.arraycopy(children, 0, this.children, 0, length);
				children = this.children;
			}
			children[childCount++] = child;
		} else if (index < count) {
			if (length == count) {
				this.children = new ScrollContainer[length + MAX_CHILDREN];
				System.arraycopy(children, 0, this.children, 0, index);
				System.arraycopy(children, index, this.children, index + 1, count - index);
				children = this.children;
			} else {
				System.arraycopy(children, index, children, index + 1, count - index);
			}

			children[index] = child;
			childCount++;
		} else {
			throw new IndexOutOfBoundsException("index=" + index + " count=" + count);
		}
	}

	/**
	 * These are no-op hooks for subclasses. drawFallback runs after the children have been drawn.
	 */
	public void drawFallback(Canvas canvas) {
	}

	protected void drawBackground(Canvas canvas) {
	}

	public void onPrepare() {};

	private boolean isChildVisible(ScrollContainer child) {
		return child.isIdle();
	}

	private boolean hitChild(float x, float y, ScrollContainer child) {
		// The touch point is converted to the child's local coordinates before containment is
		// tested.
		return child.contains(x + getScrollX() - child.left, y + getScrollY() - child.top);
	}

	private boolean isChildOutside(ScrollContainer child, Rect bounds) {
		// Edges that only touch do not count as overlap, because the comparisons use >= and <=.
		return child.left >= bounds.right || child.right <= bounds.left
				|| child.bottom <= bounds.top || child.top >= bounds.bottom;
	}
}
