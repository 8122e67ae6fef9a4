/*
 * Worker-thread job that runs ExpressionSyncLoader.loadIcon for one icon path and position,
 * carrying the callback to notify.
 */
package unnamed;

class LoadTask implements Runnable{
	final ExpressionSyncLoader outer;
	final String path;
	final Integer position;
	final LoadCallback callback;
	
	LoadTask(ExpressionSyncLoader outer,String path,Integer position,LoadCallback callback){
		this.outer = outer;
		this.path = path;
		this.position = position;
		this.callback = callback;
	}
	
	@Override public void run(){
		// loadIcon takes path before position, so the order differs from this constructor's.
		outer.loadIcon(path,position,callback);
	}
	
}
