package unnamed;

import java.util.Map;

public class ReportCreator {
    public static NetworkRecord create(RequestConfig extras, DeviceInfo2 info, Map<String, Object> params) {
        return ReportBuilderHelper.buildRecord(extras, info, params).build();
    }

    static RecordBuilder newBuilder(DeviceInfo2 info) {
        RecordBuilder builder = new RecordBuilder(info);
        return builder;
    }
}
