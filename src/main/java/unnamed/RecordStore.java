/*
 * Keeps network monitoring records in a SQLite database via RecordDatabase and assembles them into
 * upload reports. writeRecords inserts a batch into the table chosen by data type; buildReport
 * combines the summary since a time, each enabled type's records, and optionally failed records.
 * When a write fails with SQLiteFullException, the storage sizes are saved on the request and a
 * report is scheduled whose completion deletes the database file. A static lock covers writing,
 * report building and summary reads.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;
import android.os.StatFs;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RecordStore extends RecordHolder implements RecordWriter {

    /**
     * Static, so every RecordStore (ReportTask creates a new one per run) shares it; only the
     * write lock is used, giving exclusive access.
     */
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private final RecordDatabase helper;

    public RecordStore(Context context) {
        this(context, "Networking_monitor.db");
    }

    public RecordStore(Context context, String databaseName) {
        helper = new RecordDatabase(context, databaseName, null);
    }

    @TargetApi(19)
    @Override
    public boolean writeRecords(List<NetworkRecord> records, TaskRunner taskRunner, ReportRequest request, int type) {
        boolean success = false;
        lock.writeLock().lock();
        // Type 0 maps to records and 1 to records_cdn; any other type throws before the database
        // is opened.
        String tableName = tableName(type);
        // Try-with-resources closes the database after the transaction ends.
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            db.beginTransaction();
            success = true;
            for (NetworkRecord record : records) {
                // A -1 from insertRecord counts as failure and stops the loop, leaving later
                // records unwritten.
                if (RecordDatabase.insertRecord(db, tableName, record) == -1) {
                    success = false;
                    break;
                }
            }
            // the transaction is committed even when an insert failed
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            // Only SQLiteFullException triggers cleanup; other failures just return false.
            handleSqliteFull(e, taskRunner, request);
            success = false;
        }
        lock.writeLock().unlock();
        return success;
    }

    private String tableName(int type) {
        switch (type) {
            case 0:
                return "records";
            case 1:
                return "records_cdn";
            default:
                throw new RuntimeException("wrong data type " + type);
        }
    }

    public NetworkTrace buildReport(ReportRequest request) {
        lock.writeLock().lock();
        try {
            long time = request.getTime();
            boolean includeRecords = request.shouldAttachRecords();
            NetworkTrace report = helper.querySummary(time);
            // Type groups are added before failed records, so the report holds the summary first,
            // then groups, then pending records.
            attachAllRecords(report, request);
            if (includeRecords) {
                attachRecords(report, time);
            }
            return report;
        } finally {
            // Released in finally, so a failing query still frees the lock.
            lock.writeLock().unlock();
        }
    }

    private void attachRecords(NetworkTrace report, long timeMillis) {
        List<NetworkRecord> dataList = helper.queryFailedRecordsSince(timeMillis);
        if (!dataList.isEmpty()) {
            report.addPending(dataList);
        }
    }

    public StatusInfo getSummary() {
        lock.writeLock().lock();
        StatusInfo stat = helper.queryTopFailingUrl();
        lock.writeLock().unlock();
        return stat;
    }

    private void handleSqliteFull(Exception e, TaskRunner taskRunner, ReportRequest request) {
        // Chain on a full database: storage sizes go onto the request, a report is scheduled, and
        // its onDone, a DatabaseDeleter, removes the file.
        if (e instanceof SQLiteFullException) {
            recordStorageStats(request);
            Context context = SdkConfig.getInstance().getAppContext();
            DatabaseDeleter databaseDeleter = new DatabaseDeleter(this, context, request);
            MonitorReporter.scheduleReport(context, request.getTime(), databaseDeleter, taskRunner, request);
        }
    }

    private void recordStorageStats(ReportRequest request) {
        StatFs statFs = new StatFs(SdkConfig.getInstance().getAppContext().getFilesDir().getParent());
        long totalBytes;
        long availableBytes;
        // API 18 and above give byte counts directly; older versions multiply block counts by
        // block size, e.g. 1000 blocks of 4096 bytes give 4096000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            totalBytes = statFs.getTotalBytes();
            availableBytes = statFs.getAvailableBytes();
        } else {
            long blockSize = statFs.getBlockSize();
            totalBytes = statFs.getBlockCount() * blockSize;
            availableBytes = statFs.getAvailableBlocks() * blockSize;
        }
        // Sent as "total/available", e.g. "4096000/8192", and added to the upload body by
        // ReportUploader.
        request.setSqliteFullException(totalBytes + "/" + availableBytes);
    }

    private void attachAllRecords(NetworkTrace report, ReportRequest request) {
        // Types the request has disabled are skipped, so their records are not read.
        for (int type : DataTypes.getTypes()) {
            if(!request.isTypeEnabled(type)) {
                continue;
            }
            attachRecordsOfType(report, request, type);
        }
    }

    public List<NetworkRecord> loadRecords(ReportRequest request, int type) {
        long time = request.getTimeForType(type);
        // Each type uses its own since-time from the request, so types can be at different points.
        return helper.queryRecordsByChannel(type, time);
    }

    private NetworkRecord attachRecordsOfType(NetworkTrace report, ReportRequest request, int type) {
        List<NetworkRecord> records = loadRecords(request, type);
        if (!records.isEmpty()) {
            report.addStep(new RecordGroup(type, records));
            // Returns the first record of a non-empty group, or null when the type had none.
            return records.get(0);
        }
        return null;
    }
}
