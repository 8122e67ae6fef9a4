/*
 * Loads icon bitmaps on a worker thread and delivers them through a Handler bound to the thread
 * that built the loader, which needs a Looper. load queues a LoadTask on a single-thread executor,
 * and the task calls loadIcon. loadIcon serves a bitmap from a 20-entry LRU cache or decodes it
 * from assets, caches it, and posts a success or failure task back. Cache access is synchronized
 * because the worker and callers share it. Removed bitmaps go to a reuse pool that is also passed
 * to the decoder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.sohu.inputmethod.sogou.Environment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ExpressionSyncLoader {
	private final String tag="ExpressionSyncLoader";
	private final boolean debugEnabled=false;
	
	/**
	 * Target icon size is 30 scaled by the density factor.
	 */
	private static final int iconSize=(int)(Environment.FRACTION_BASE_DENSITY*30);
	private final Handler mainHandler;
	private final BitmapReusePool bitmapPool;
	private final BitmapMemoryCache memoryCache;
	private ExecutorService executor;
	private Context context;

	ExpressionSyncLoader(Context context){
		this.context=context;
		mainHandler=new Handler();
		bitmapPool=new BitmapReusePool();
		memoryCache=new BitmapMemoryCache(20,bitmapPool);
		executor=Executors.newSingleThreadExecutor();
	}
	
	void load(Integer position,String iconPath,LoadCallback callback){
		try{
			// After clearCache the executor is null and the resulting exception is caught, so load
			// does nothing.
			if (!executor.isShutdown()){
				executor.submit(new LoadTask(this,iconPath,position,callback));
			}
		}
		catch (Exception e){
		}
	}
	
	void loadIcon(String iconPath,Integer position,LoadCallback callback){
		// 读取数据
		Bitmap bitmap=getFromMemory(iconPath);
		// A cache hit skips decoding and is posted straight to the main thread.
		if (bitmap!=null){
			log("icon in the memory!!");
			mainHandler.post(new ShowBitmapTask(this,callback,position,bitmap));
			return ;
		}
		bitmap=BitmapDecoder.decodeAsset(context,iconPath,iconSize,bitmapPool);
		synchronized (memoryCache){
			memoryCache.put(iconPath,bitmap);
		}
		if (bitmap!=null){
			mainHandler.post(new ShowLoadedBitmapTask(this,callback,position,bitmap));
		}
		else{
			mainHandler.post(new NotifyFailureTask(this,callback,position));
		}
	}
	
	Bitmap getFromMemory(String iconPath){
		synchronized (memoryCache){
			return (Bitmap)memoryCache.get(iconPath);
		}
	}
	
	private void shutdownExecutor(){
		if (executor!=null){
			// shutdownNow interrupts a running task and drops queued ones.
			executor.shutdownNow();
			executor=null;
		}
	}
	
	/**
	 * Loading cannot resume afterwards, and evictAll sends each cached bitmap to the pool through
	 * onEntryEvicted.
	 */
	public void clearCache(){
		shutdownExecutor();
		synchronized (memoryCache){
			memoryCache.evictAll();
		}
	}
	
	private void log(String s){
	}

}
