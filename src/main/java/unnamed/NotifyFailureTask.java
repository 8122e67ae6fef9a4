/*
 * Main-thread job posted when decoding returns no bitmap; it forwards the position to
 * callback.onFailure.
 */
package unnamed;

class NotifyFailureTask implements Runnable{
	final ExpressionSyncLoader outer;
	final Integer position;
	final LoadCallback callback;
	
	/**
	 * Arguments come in the order loader, callback, position, unlike LoadTask.
	 */
	NotifyFailureTask(ExpressionSyncLoader outer,LoadCallback callback,Integer position){
		this.outer = outer;
		this.callback = callback;
		this.position = position;
	}
	
	@Override public void run(){
		callback.onFailure(position);
	}
	
}
