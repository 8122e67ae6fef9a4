/*
 * Fires the container's long-press hook after a delay, unless the press was cancelled meanwhile.
 */
package unnamed;

class LongPressRunnable implements Runnable {
	
	final ScrollContainer scrollControl;
	
	LongPressRunnable(ScrollContainer container)
	{
		scrollControl = container;
	}
	
	@Override
	public void run()
	{
		if(!scrollControl.pressPending)
			return;
		
		scrollControl.onLongPress();
	}
	
}
