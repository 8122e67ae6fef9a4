/*
 * Replays the guide dot animation from its start. GuidePopup posts it 200 ms after each end, so
 * the dot loops.
 */
package unnamed;

class GuideRestartTask implements Runnable{
	
	final GuidePopup popup;
	
	GuideRestartTask(GuidePopup popup){
		this.popup = popup;
	}

	@Override
	public void run() {
		// The animation is cleared and reset before it is started again, so it replays from its
		// first frame instead of its finished state.
		popup.dotImage.clearAnimation();
		popup.dotAnimation.reset();
		popup.dotImage.startAnimation(popup.dotAnimation);
	}

}
