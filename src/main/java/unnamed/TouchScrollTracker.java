package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tracks horizontal movement of a touch and maps it to an offset over a row of
 * equally sized items.
 */
public class TouchScrollTracker {
	
    private Context context;
	
    /**
     * Number of entries kept in the history arrays.
     */    
    private int historySize;

    /**
     * Keeps position for historySize number of entries. 0 is the latest.
     */
    private float[] historyX;
    
    /**
     * 0 while no move has been recorded for the current touch.
     */
    private long[] historyTime;
    
    private int touchSlop;

    /**
     * Indicates whether the touch has moved past the dead zone.
     */
    private boolean moving;

	private float deadZone = 0;

	/**
	 * The x position where the touch started.
	 */
	private float startX;

	private float currentOffset;

	private float offsetStart;

	private int itemSize;

	private int itemCount;

	public TouchScrollTracker(Context context)
    {
        // The default history holds 2 entries. Only index 0 is read or written here.
        this(2, context);
    }
	
	/**
     * ctor.
     */    
    public TouchScrollTracker(int historySize, Context context)
    {
        this.context = context;
        this.historySize = historySize;
    	
        //
        // Setup up the history array and times array to avoid any nullptr
        // exceptions. At this point, 0 for the history timestamp is bogus
        // and is used in onTouchMove to determine a new event has been started.
        //
        this.historyX = new float[this.historySize];
        this.historyTime = new long[this.historySize];
        this.touchSlop = 
        	2 * ViewConfiguration.get(context).getScaledTouchSlop();
        // 2 dp in pixels, truncated. For example, density 2.75 gives 5.5, which is stored as 5.
        deadZone = (int)(2 * this.context.getResources().getDisplayMetrics().density);
    }
    
    /**
     * Records the start position of a new touch and resets the tracking state.
     * @param touchX
     */
    public void start(float touchX)
    {
    	this.startX = touchX;
    	int start = 0;
    	
		//
		// Clear the previous timestamp info for this new event. It'll be
		// overwritten in the move event(s).
		//
		this.historyTime[start] = 0;
		
		//
		// No offset has been computed yet.
		//
		this.currentOffset = -1;
		
    	this.moving = false;
    }
    
    public void setItemLayout(float offsetStart, int itemSize, int itemCount) {
    	this.offsetStart = offsetStart;
		this.itemSize = itemSize;
		this.itemCount = itemCount;
	}
    
    /**
     * Maps touchX to a snapped offset over the row. Example: start 0, size 100, count 3, touchX
     * 250 gives item 2, percent 0.5 and offset 200.
     */
    public void computeOffset(float touchX, float direction) {
        int start;
        
        // Left of the row clamps to 0. At or past its end clamps to the last item's start.
        if (touchX < offsetStart) {
        	currentOffset = 0;
        	return;
        }
        
		if (touchX >= itemSize * itemCount + offsetStart) {
			currentOffset = itemSize * (itemCount - 1);
			return;
		}
        
		float rightStart = offsetStart;
		float percent = 0.5f;
		for (start = 0; start < itemCount; start++) {
			rightStart += itemSize;
			if (touchX < rightStart) {
				// Position of the touch within the item, from 0 to 1.
				percent = (itemSize + touchX - rightStart) / itemSize;
				break;
			}
		}

		// The middle 60% of an item snaps to its start, and the outer bands ramp toward the
		// neighbours. The bands meet at their edges: percent 0.1 gives start - 0.15 items in both
		// the first and second band.
		if (percent < 0.1f) {
			// The first item never ramps left, so the offset never goes below 0.
			if (start == 0) {
				currentOffset = 0;
			} else {
				currentOffset = (start + percent * 2.0f - 0.35f)
						* itemSize;
			}
		} else if (percent < 0.2f) {
			if (start == 0) {
				currentOffset = 0;
			} else {
				currentOffset = (start + percent * 1.5f - 0.3f)
						* itemSize;
			}
		} else if (percent < 0.8f) {
			currentOffset = start * itemSize;
		} else if (percent < 0.9f) {
			// The last item never ramps right, so the offset never passes the last item's start.
			if (start == itemCount - 1) {
				currentOffset = (itemCount - 1) * itemSize;
			} else {
				currentOffset = (start + percent * 1.5f - 1.2f)
						* itemSize;
			}
		} else {
			if (start == itemCount - 1) {
				currentOffset = (itemCount - 1) * itemSize;
			} else {
				currentOffset = (start + percent * 2.0f - 1.65f)
						* itemSize;
			}
		}
    }
    
    public boolean isMoving()
    {
        return this.moving;
    }
    
    public boolean exceedsTouchSlop(float touchX)
    {
    	//
    	// The input has to travel more than half the touch slop from the start position.
    	//    	
    	boolean value = 
    		((Math.abs(this.startX - touchX) > this.touchSlop / 2));
    	
		return value;
    }

	/**
	 * Returns new touch offset of the touch position, or -1 inside the dead zone.
	 */
	public float onTouchMove(MotionEvent event) {
		
		float newestX = event.getX();
		

		// The first move is measured from the start position.
		float direction = ((this.historyTime[0] == 0)) ? 
				(newestX - this.startX) : ((newestX - (this.historyX[0])));

		// Ignore movements inside the dead zone.
		if (direction < deadZone && direction > -deadZone) {
			// Callers must treat -1 as "no new offset".
			currentOffset = -1;
		} else {
			//
			// Move ...
			//
			this.historyX[0] = newestX;

			// 1 only marks that a move was recorded. It is not a time.
			this.historyTime[0] = 1;
			
			if (!this.moving) {
				this.moving = true;
			}
			computeOffset(newestX, direction);
		}
		
		return currentOffset;
	}
    

}
