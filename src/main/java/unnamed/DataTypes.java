package unnamed;

/**
 * 监控记录的数据类型（RecordStore.tableName：0 records，1 records_cdn）。
 */
public class DataTypes {
    public static int[] getTypes() {
        return new int[]{0, 1};
    }
}
