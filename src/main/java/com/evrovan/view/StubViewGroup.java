/*
 * Draws and routes touches to its own list of ScrollContainer items instead of Android child
 * views: items are held in a growable array, painted one by one in onDraw, and measured, resized
 * and notified alongside this view. On ACTION_DOWN the topmost idle item under the finger is
 * captured in touchTarget, and later events of the gesture go to it first, in that item's own
 * coordinates. Events the item does not handle go to the normal ViewGroup dispatch. The
 * constructor runs initialize, so the array exists before any add, draw or touch.
 */
package com.evrovan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;

import unnamed.ScrollContainer;

/**
 * 控件集合
 * @childCount 当前容器中有效子控件数量
 * @children 当前容器管理的所有子控件
 */
public abstract class StubViewGroup extends ViewGroup{	
	/**
	 * Context passed to initialize, kept for subclasses.
	 */
	protected Context context;
	/**
	 * Reused by drawChildren, which overwrites it with the canvas clip on each pass that has
	 * items, so drawing allocates no new Rect.
	 */
	protected Rect clipBounds;
	
	public StubViewGroup(Context context) {
		super(context);
		
		/* 初始化 */
		initialize(context);
	}

	/**
	 * Item chosen at ACTION_DOWN, kept across calls until a later DOWN, or a cancel, up or hover
	 * move the item did not handle, replaces or clears it.
	 */
	private ScrollContainer touchTarget;    
    /**
     * Slots 0 to childCount-1 hold the items in draw order; the capacity starts at 12 and grows by
     * 12 in addChildAt.
     */
    private ScrollContainer[] children;
    private int childCount;	

	/**
	 * Resets to an empty list with capacity 12, so calling it again drops every item added before.
	 */
	public void initialize(Context context) {
		children = new ScrollContainer[12];
		childCount = 0;   
		clipBounds = new Rect();
		this.context = context;
    }
	

	/**
	 * Items are placed by their own left, top, right and bottom fields, so the Android layout pass
	 * has nothing to place here.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 不做布局
	}	
		
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
		drawChildren(canvas);
	}
	
	
	protected void drawBackground(Canvas canvas){
		// 默认不画
	}
	
	/**
	 * The foreground is skipped only when at least one item was drawn and every drawn item's
	 * bounds contain the whole clip; once a drawn item covers the clip only in part, containsSome
	 * stays true for the rest of the loop.
	 */
	protected void drawChildren(Canvas canvas) {
		ScrollContainer child;
		int count = childCount;
		int i;
		boolean containsAll = false;
		boolean containsSome = false;
		// With no items the clip is not read and only the foreground is drawn.
		if (count <= 0) {
			// 没有子控件时
			drawForeground(canvas);
			return;
		}

		canvas.getClipBounds(clipBounds);
		ScrollContainer[] items = children;
		// Items are painted in index order, so later items cover earlier ones; the touch search
		// runs the other way so the topmost item wins.
		for (i = 0;i < count; i ++) {
			child = items[i];
			if((child != null)
					&& child.isIdle()
					&& !isChildOutsideRect(child, clipBounds)){
				drawChild(canvas, child);

				if (child.bounds.contains(clipBounds)) {
					containsAll = true;
				} else {
					containsSome = true;
					containsAll = false;
				}						
			}
		}

		if (!containsAll || containsSome){
			drawForeground(canvas);
		}
	}
	
	public void drawForeground(Canvas canvas){
		// 默认不画
	}
	
	/**
	 * StubViewGroup自行绘制一个子控件：平移画布、绘制背景、按内边距裁剪后绘制内容和滚动条
	 * @param canvas 画布
	 * @param child 需要绘制的子控件
	 */
	protected void drawChild(Canvas canvas, ScrollContainer child) {
		int l, t, r, b, sx, sy;
		int clL, clT, clR, clB;
		l = child.left;
		t = child.top;
		r = child.right;
		b = child.bottom;
		// The scroll is updated before scrollX and scrollY are read, so this frame uses the newest
		// offset.
		child.updateScroll();
		sx = child.scrollX;
		sy = child.scrollY;
		// The clip is in the item's coordinates after the translate below; for example left 10,
		// top 20, right 110, bottom 70, scroll (0, 5) and padding 4 give translate (10, 15) and
		// clip (4, 9, 96, 51).
		clL = sx + child.paddingLeft;
		clT = sy + child.paddingTop;
		clR = r + sx - l - child.paddingRight;
		clB = b + sy - t - child.paddingBottom;

		// Saving and restoring to this count keeps the translate and clip from leaking into the
		// next item or the foreground.
		final int sc = canvas.save();   
		canvas.translate(l - sx, t - sy);
		// The background is drawn before clipRect, so it also fills the padding area; only the
		// overlay and scrollbar are clipped.
		child.drawBackground(canvas);
		canvas.clipRect(clL, clT, clR, clB);	
		child.onDrawOverlay(canvas);
	    // 绘制滚动条
		child.drawScrollbar(canvas);
		canvas.restoreToCount(sc);
		
		return;
	} 
    /**
     * 处理多个child的事件分发管理。每条event依次分发给已记录的(或本轮最新ACTION_DOWN命中的)第一个
     * child。否则当所有child都不处理该event，分发给ViewGroup.dispatchTouchEvent.
     * 该方法通常被系统框架调用。
     */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
  		boolean handled = false;

  		final int action = event.getAction();
        // Masking removes the pointer-index bits so multi-touch actions compare against the plain
        // action codes.
        final int actionMasked = action & MotionEvent.ACTION_MASK;
        final boolean cancel = (actionMasked == MotionEvent.ACTION_CANCEL);
		if (actionMasked == MotionEvent.ACTION_DOWN) {
			ScrollContainer targetView = null;
			ScrollContainer[] items = children;
			int i, count = childCount;
			float x = event.getX();
			float y = event.getY();
            // The target is cleared first so a DOWN that hits no item leaves no target from an
            // earlier gesture.
            this.touchTarget = null;			
			for (i = count - 1; i >= 0; i--) {
                ScrollContainer child = items[i];
				if((child != null)&& isChildVisible(child)
						&& isTouchInsideChild(x, y, child)){
					targetView = child;
					break;
				}
	        }
			touchTarget = targetView;	        
		}
		// Moves and ups go to the item captured at DOWN even after the pointer leaves its bounds.
		ScrollContainer targetView = touchTarget;
		if (targetView != null){	
			handled = dispatchTouchEventToChild(event, cancel, targetView);
			if (handled){
				return true;
			}
		}
		// A cancel, up or hover move the item did not handle ends the capture before the event
		// falls back to ViewGroup dispatch.
		if ((actionMasked == MotionEvent.ACTION_CANCEL) 
				|| (actionMasked == MotionEvent.ACTION_UP) 
				|| (actionMasked == MotionEvent.ACTION_HOVER_MOVE)) {
            this.touchTarget = null;
		}

		/* 当所有child都不处理该event，则分发给ViewGroup.dispatchTouchEvent. */
		
		handled = super.dispatchTouchEvent(event);
        return handled;
	}
	
	/**
	 * A cancel is delivered by rewriting the caller's event and restoring its action afterwards;
	 * any other action goes through a copy moved into the item's coordinates. For example, with
	 * scroll 0 and child.left 50, a touch at x 70 reaches the item at x 20. The copy is recycled
	 * after use.
	 */
	private boolean dispatchTouchEventToChild(MotionEvent event, boolean cancel, 
			ScrollContainer targetView){
		final int oldAction = event.getAction();
		boolean handled = false;
		if (cancel || (oldAction == MotionEvent.ACTION_CANCEL)) {
		    event.setAction(MotionEvent.ACTION_CANCEL);
		    if (targetView == null) {
		       handled = super.dispatchTouchEvent(event);
		    } else {
		       handled = targetView.handleTouch(event);
		    }
		    event.setAction(oldAction);
		    
		    return handled;
	    } else {
	        //根据targetView的滚动情况，尝试一次事件复制和变换 
			final MotionEvent transformedEvent = MotionEvent.obtain(event);               	                	
        	if(targetView == null){
        		handled = super.dispatchTouchEvent(transformedEvent);
        	}else{
        		transformedEvent.offsetLocation(getScrollX() - targetView.left,
        				getScrollY() - targetView.top);
        		handled = targetView.handleTouch(transformedEvent);  		
                        		              			
        	}            
            transformedEvent.recycle();	
        	return handled;
	    }	
	}

	/**
	 * 尺寸测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super sets this view's own size; each idle item then gets the same specs to size itself.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ScrollContainer childView;
		ScrollContainer[] items = children;
		for (int i = childCount - 1; i >= 0; i--) {
	        childView = items[i];
            if (childView != null && childView.isIdle()) {                	
                childView.reapplySize(widthMeasureSpec, heightMeasureSpec);
            }            	            
	    }		
	}

	/**
	 * 尺寸变化时通知所有子控件
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Every non-null item gets the new size, idle or not.
		super.onSizeChanged(w, h, oldw, oldh);
		ScrollContainer childView;
		ScrollContainer[] items = children;
		for (int i = childCount - 1; i >= 0; i--) {
	        childView = items[i];
            if (childView != null) {                	
                childView.onBoundsSet(w, h, oldw, oldh);
            }            	            
	    }			
	}

    @Override
    public void requestLayout() {
        // Each idle item is told its content changed whenever a layout is requested.
        super.requestLayout();
        ScrollContainer childView;
        int i;	
        ScrollContainer[] items = children;
		for (i = childCount - 1; i >= 0; i--) {
			childView = items[i];
			if (childView != null && childView.isIdle()) {
				childView.notifyContentChanged();
			}
		}
    }    
    
	/**
	 * 刷新，默认不做处理
	 */
	public void refresh() {
	}
	
	/**
	 * 添加子控件
	 * @param child 子控件
	 */
	public void addChild(ScrollContainer child){
		// -1 means append after the last item.
		addChildAt(child, -1);
	}
	
	
	/**
	 * A negative loc appends; loc above childCount throws. A full array grows by 12, for example
	 * inserting at 3 with count 12 and capacity 12 copies items 0 to 2, moves 3 to 11 up to 4 to
	 * 12, places the new item at 3 and gives count 13.
	 */
	public void addChildAt(ScrollContainer child, int loc) {    		
		invalidate();
		child.view = this;
		if (loc < 0) {
            loc = childCount;
        }	
		ScrollContainer[] items = children;
        int ammount = childCount;
        int childrenvalue = items.length;

        if (loc == ammount) {
            if (childrenvalue == ammount) {
                items = new ScrollContainer[childrenvalue + 12];
                System.arraycopy(children, 0, items, 0, childrenvalue);
                children = items;
            }
            items[childCount++] = child;
        } else if (loc < ammount) {
            if (childrenvalue == ammount) {
                items = new ScrollContainer[childrenvalue + 12];
                System.arraycopy(children, 0, items, 0, loc);
                System.arraycopy(children, loc, items, loc + 1, ammount - loc);
                children = items;
            } else {
                System.arraycopy(items, loc, items, loc + 1, ammount - loc);
            }
            items[loc] = child;
            childCount++;
        } else {
            throw new IndexOutOfBoundsException("index=" + loc + " count=" + ammount);
        }
	}
	 
	/**
	 * Only idle items can take a touch.
	 */
	private boolean isChildVisible(ScrollContainer child) {
			return child.isIdle();
		}
	
	private boolean isTouchInsideChild(float x, float y, ScrollContainer child){
		// The touch point is moved into the item's coordinates by adding this view's scroll and
		// subtracting the item's left and top.
		return child.contains(x + getScrollX() - child.left, y + getScrollY() - child.top);
	}

	/**
	 * 判断子控件是否完全位于指定的矩形范围之外。
	 * @param child 需要判断的子控件
	 * @param bounds 指定矩形范围
	 * @return 是否在范围之外
	 */
	private boolean isChildOutsideRect(ScrollContainer child, Rect bounds) {	
		// Edges that only touch count as outside: an item with left 100 against a clip with right
		// 100 is skipped.
		return child.left >= bounds.right
				|| child.right <= bounds.left
				|| child.bottom <= bounds.top
				|| child.top >= bounds.bottom;
	}		
}
