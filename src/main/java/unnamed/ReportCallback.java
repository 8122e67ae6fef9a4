/*
 * Handles the result of a report upload. Failure or a non-2xx response marks the request failed.
 * Success marks it succeeded and moves the request's upload time and per-type times forward to the
 * report length. Every path clears MonitorReporter.uploading and runs onDone.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ReportCallback implements Callback {

    private final NetworkTrace report;
    private final ReportRequest request;
    private final Runnable onDone;

    public ReportCallback(NetworkTrace report, ReportRequest request, Runnable onDone) {
        this.report = report;
        this.request = request;
        this.onDone = onDone;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Also reached with null arguments when ReportUploader has no config.
        MonitorReporter.uploading = false;
        request.markFailed();
        if(onDone != null) {
            onDone.run();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Closing first releases the body; the status code can still be read afterwards.
        response.close();
        if(!response.isSuccessful()) {
            request.markFailed();
            MonitorReporter.uploading = false;
            if(onDone != null) {
                onDone.run();
            }
            return;
        }

        request.markSucceeded();
        // The report length is what gets saved as the time marker.
        long time = report.getLength();
        onUploadTime(time);
        if (time > 0) {
            if (!report.getEvents().isEmpty()) {
                // Upload time advances only when the report carried events, but type times below
                // advance whenever the length is positive.
                request.setUploadTime(time);
            }

            for(RecordGroup group : report.getSteps()) {
                // Each group in the report moves its own type's time, matching the per-type time
                // read in RecordStore.loadRecords.
                request.setTypeTime(group.getType(), time);
            }
        }
        if(onDone != null) {
            onDone.run();
        }
        // On success the flag is cleared after onDone, while failure paths clear it first.
        MonitorReporter.uploading = false;
    }

    private void onUploadTime(long time) {

    }
}
