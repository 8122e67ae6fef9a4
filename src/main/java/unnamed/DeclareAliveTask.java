package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 在后台发送存活声明（AliveDeclarer.send）。
 */
public class DeclareAliveTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;

    public DeclareAliveTask() {
        this(AppContextHolder.getContext());
    }

    DeclareAliveTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return AliveDeclarer.send(context);
    }
}
