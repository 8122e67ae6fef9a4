/*
 * Main-thread job posted on a memory-cache hit; it passes the position and cached bitmap to
 * callback.onLoaded.
 */
package unnamed;

import android.graphics.Bitmap;

class ShowBitmapTask implements Runnable{
	final ExpressionSyncLoader outer;
	final Bitmap bitmap;
	final Integer position;
	final LoadCallback callback;
	
	ShowBitmapTask(ExpressionSyncLoader outer,LoadCallback callback,Integer position,Bitmap bitmap){
		this.outer = outer;
		this.callback = callback;
		this.position = position;
		this.bitmap = bitmap;
	}
	
	@Override public void run(){
		callback.onLoaded(position,bitmap);
	}
	
}
