/*
 * Starts monitor report uploads and keeps at most one in flight through the shared uploading flag.
 * scheduleReport sets the flag and posts a ReportTask; the flag is cleared by isEmptyReport, by
 * ReportCallback once the upload finishes, or by ReportTask when it throws. serializeReport
 * shrinks oversized reports before upload.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

public class MonitorReporter {
    private static final String TAG = "avr";

    /** signals the status of uploading task.*/
    static volatile boolean uploading = false;

    /**
     * The time becomes the report's start time, and onDone runs when the attempt ends; a call made
     * while an upload is in flight is dropped.
     */
    public static void scheduleReport(Context context, long time, Runnable onDone, TaskRunner taskRunner, ReportRequest request) {
        ReportTask reporter = new ReportTask(context, request, time, onDone);
        MonitorReporter.scheduleOnce(taskRunner, reporter);
    }

    static String serializeReport(NetworkTrace report, StatusInfo summary) {
        String dataStr = report.toString();
        // Trimming starts only past 819200 characters; the summary argument is not read here.
        if (dataStr.length() > 819200L) {
            List<NetworkRecord> pending = report.drainPending();
            Gson gson = new Gson();
            long pendingLength = gson.toJson(pending).length();
            long dataLength = report.toString().length();
            if (pendingLength > 409600L) {
                // Keeps a share of the pending records matching the limit's share of their JSON
                // length: 10 records taking 819200 characters give 10 * 409600 / 819200 = 5.
                long quota = pending.size() * 409600L / pendingLength;
                report.addPending(pending, quota);
                dataStr = report.toString();
                StatsReporter.getInstance().report(3118);
            }
            if (dataLength > 409600L) {
                StatsReporter.getInstance().report(3119);
            }
        }
        return dataStr;
    }

    static boolean isEmptyReport(NetworkTrace report) {
        // An empty report ends the attempt here, so the flag is cleared before callers return
        // early.
        if (report == null || report.getEndTime() <= 0 || report.getLength() <= 0) {
            uploading = false;
            return true;
        }
        return false;
    }

    private static void scheduleOnce(TaskRunner taskRunner, Runnable runnable) {
        // Check and set are separate steps on a volatile flag, so only callers that see it already
        // set are turned away.
        if(uploading) {
            return;
        }
        uploading = true;
        taskRunner.post(TAG, runnable);
    }

}
