/*
 * Runs one report attempt: builds the report from a fresh RecordStore, stops early when it is
 * empty, serializes it with the failing-URL summary, and hands it to ReportUploader with a
 * ReportCallback that finishes the attempt.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteFullException;

import okhttp3.Callback;

final class ReportTask implements Runnable {
        final Context context;
        final ReportRequest request;
        final long time;
        final Runnable onDone;

        ReportTask(Context context, ReportRequest request, long time, Runnable onDone) {
            this.context = context;
            this.request = request;
            this.time = time;
            this.onDone = onDone;
        }

        @Override
        public void run() {
            try {
                RecordStore helper = new RecordStore(context);
                NetworkTrace report = helper.buildReport(request);
                // isEmptyReport has already cleared the uploading flag, so only onDone is left to
                // run.
                if (MonitorReporter.isEmptyReport(report)) {
                    if (onDone != null) {
                        onDone.run();
                    }
                    return;
                }

                StatusInfo stat = helper.getSummary();
                // The time given at scheduling becomes the report's start time.
                report.setStartTime(time);
                String dataStr = MonitorReporter.serializeReport(report, stat);
                Callback uploadCallback = new ReportCallback(report, request, onDone);
                new ReportUploader<String>().upload("http://monitor.example/api_monitor.gif?", "data", dataStr, stat, request, uploadCallback);
            } catch (Throwable t) {
                // Any throwable ends the attempt, so the flag is cleared here.
                MonitorReporter.uploading = false;
                // onDone runs on this path only for a full database, which is when RecordStore
                // uses a DatabaseDeleter as onDone.
                if (t instanceof SQLiteFullException && onDone != null) {
                    onDone.run();
                }
            }
        }
    }
