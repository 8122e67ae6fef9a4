/*
 * Deletes the monitor SQLite database file when run, and tells the report request only when the
 * file existed and was removed.
 */
package unnamed;

import android.content.Context;

import java.io.File;

class DatabaseDeleter implements Runnable {
    final RecordStore owner;
    final Context context;
    final ReportRequest request;

    DatabaseDeleter(RecordStore owner, Context context, ReportRequest request) {
        this.owner = owner;
        this.context = context;
        this.request = request;
    }

    @Override
    public void run() {
        // The parent of the files directory is the app data directory, so this points at
        // databases/Networking_monitor.db under it.
        File db = new File(context.getFilesDir().getParentFile(), "databases/Networking_monitor.db");
        if (db.exists() && db.delete()) {
            request.onDatabaseDeleted();
        }
    }
}
