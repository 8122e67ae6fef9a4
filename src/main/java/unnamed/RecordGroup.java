package unnamed;

import java.util.List;

/**
 * 监控上报中一种数据类型的原始记录。
 */
public class RecordGroup {
    private final int type;
    private final List<NetworkRecord> records;

    public RecordGroup(int type, List<NetworkRecord> records) {
        this.type = type;
        this.records = records;
    }

    public int getType() {
        return type;
    }
}
