package unnamed;

/**
 * 监控上报中一个地址的汇总（RecordDatabase.querySummary 按 real_url 分组统计）。
 */
public class UrlStat {
    private String realUrl;
    private int total;
    private int successCount;
    private int reachedCount;
    private long duration;
    private int length;
    private int avgRequestLength;
    private int avgResponseLength;
    private int avgHeaderResponseLength;
    private long mobileTraffic;
    private String codeInfo;

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setReachedCount(int reachedCount) {
        this.reachedCount = reachedCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setAvgRequestLength(int avgRequestLength) {
        this.avgRequestLength = avgRequestLength;
    }

    public void setAvgResponseLength(int avgResponseLength) {
        this.avgResponseLength = avgResponseLength;
    }

    public void setAvgHeaderResponseLength(int avgHeaderResponseLength) {
        this.avgHeaderResponseLength = avgHeaderResponseLength;
    }

    public void setMobileTraffic(long mobileTraffic) {
        this.mobileTraffic = mobileTraffic;
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }
}
