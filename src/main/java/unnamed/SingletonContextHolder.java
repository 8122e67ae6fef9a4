package unnamed;

import android.content.Context;

public class SingletonContextHolder {

    private static Context context;
    private static volatile SingletonContextHolder gInstance = null;

    private SingletonContextHolder(Context context) {
        this.context = context;
    }


    public int getVersion() {
        return 2;
    }

    /**
     * Only the first caller's context is kept. Later calls return the same holder and ignore ctx.
     */
    public static SingletonContextHolder getInstance(Context ctx) {

        if (gInstance == null) {
            synchronized (SingletonContextHolder.class) {
                if (gInstance == null)
                    gInstance = new SingletonContextHolder(ctx);
            }
        }
        return gInstance;
    }
}
