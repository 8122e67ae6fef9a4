/*
 * Group record with display, link, usage count and timestamp fields plus a list of child icon
 * entries; its natural order comes from compareByTimestamp.
 */
package unnamed;

import java.util.ArrayList;

public class RankedItem implements Comparable {
    public boolean hidden = false;

    /**
     * 是否启用
     */
    public boolean enabled;

    /**
     * 分组关键字
     */
    public String key;

    /**
     * 分组名称
     */
    public String name;

    /**
     * 分组拼音
     */
    public String pinyin;

    /**
     * 分组路径
     */
    public String path;

    public int type;

    /**
     * 分组标签
     */
    public String label;

    /**
     * 分组描述
     */
    public String description;

    /**
     * 分组级别
     */
    public int level;

    /**
     * 排序提示
     */
    public int sortOrder;

    /**
     * 链接
     */
    public String url;

    /**
     * 分组用户点击次数
     */
    public int count;

    /**
     * 分组用户点击时间戳
     */
    public long timestamp;

    /**
     * 子节点集合
     */
    public ArrayList<ExpressionIconInfo> children;

    /**
     * Uses a raw Comparable, so a non-RankedItem argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareByTimestamp((RankedItem) another);
    }

    /**
     * 按时间戳比较，时间戳为 0 的排在最前，其余按时间戳从大到小
     */
    public int compareByTimestamp(RankedItem another) {
        // Items with timestamp 0 come first, then the rest from newest to oldest. Timestamps [5,
        // 0, 9] sort as 0, 9, 5, and two zeros compare equal.
        if (this.timestamp == 0 && another.timestamp != 0)
            return -1;
        if (another.timestamp == 0 && this.timestamp != 0)
            return 1;
        if (this.timestamp < another.timestamp)
            return 1;
        else if (this.timestamp > another.timestamp)
            return -1;
        return 0;
    }
}
