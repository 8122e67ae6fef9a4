/*
 * Contract for saving a batch of records of one data type.
 */
package unnamed;

import java.util.List;

public interface RecordWriter {
    boolean writeRecords(List<NetworkRecord> records, TaskRunner taskRunner, ReportRequest request, int type);
}
