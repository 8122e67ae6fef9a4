/*
 * Creates NetworkRecord objects from call results through ReportBuilderHelper.
 */
package unnamed;

import java.util.Map;

public class ReportCreator {
    public static NetworkRecord create(RequestConfig extras, DeviceStatus info, Map<String, Object> params) {
        return ReportBuilderHelper.buildRecord(extras, info, params).build();
    }

    /**
     * Each builder starts from the given device status.
     */
    static RecordBuilder newBuilder(DeviceStatus info) {
        RecordBuilder builder = new RecordBuilder(info);
        return builder;
    }
}
