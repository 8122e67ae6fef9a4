/*
 * Collects the fields of one statistics report about a speech session. Each setter returns this,
 * so a report can be filled in one chained expression. reset restores every field to a fixed
 * starting state, so one instance can be reused across sessions. Until reset is first called, a
 * fresh instance has Java defaults instead: null strings and zero numbers, so chosen is 0 rather
 * than -2 and cmd is null.
 */
package com.evrovan.speech.entity;

/**
 * 数据上报实体类
 */
public class PingBackInfo {

    /**
     * reset sets this to "speechstatistics", and no other shown code changes it.
     */
    private String cmd;
    private long startTime;
    private long vadDetectVoiceTime;
    private String uuid;
    private int preInterval;
    private int sufInterval;
    private String netType;
    private int click;
    private int chosen;
    private int error;
    /**
     * reset stores the fixed number 1059 here. Callers that want a different value must set it
     * after each reset.
     */
    private int sdkVersion;
    private String text;
    private int area;
    /**
     * respStart and respEnd reset to -1, while sufStart and sufEnd reset to 0. Code that tests
     * these pairs against their reset value must use -1 for one pair and 0 for the other.
     */
    private long respStart;
    private long respEnd;
    private long sufStart;
    private long sufEnd;
    private int preClick;
    private int slidingup;
    private long ctime;
    private String pname;

    public String getCmd() {
        return cmd;
    }

    /**
     * Returns this so calls can chain; every setter in the class follows the same pattern, and
     * none validates its argument.
     */
    public PingBackInfo setCmd(String cmd) {
        this.cmd = cmd;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public PingBackInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getVadDetectVoiceTime() {
        return vadDetectVoiceTime;
    }

    public PingBackInfo setVadDetectVoiceTime(long vadDetectVoiceTime) {
        this.vadDetectVoiceTime = vadDetectVoiceTime;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public PingBackInfo setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public int getPreInterval() {
        return preInterval;
    }

    public PingBackInfo setPreInterval(int preInterval) {
        this.preInterval = preInterval;
        return this;
    }

    public int getSufInterval() {
        return sufInterval;
    }

    public PingBackInfo setSufInterval(int sufInterval) {
        this.sufInterval = sufInterval;
        return this;
    }

    public String getNetType() {
        return netType;
    }

    public PingBackInfo setNetType(String netType) {
        this.netType = netType;
        return this;
    }

    public int getClick() {
        return click;
    }

    public PingBackInfo setClick(int click) {
        this.click = click;
        return this;
    }

    public int getChosen() {
        return chosen;
    }

    public PingBackInfo setChosen(int chosen) {
        this.chosen = chosen;
        return this;
    }

    public int getError() {
        return error;
    }

    public PingBackInfo setError(int error) {
        this.error = error;
        return this;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public PingBackInfo setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getText() {
        return text;
    }

    public PingBackInfo setText(String text) {
        this.text = text;
        return this;
    }

    public int getArea() {
        return area;
    }

    public PingBackInfo setArea(int area) {
        this.area = area;
        return this;
    }

    public long getRespStart() {
        return respStart;
    }

    public PingBackInfo setRespStart(long respStart) {
        this.respStart = respStart;
        return this;
    }

    public long getRespEnd() {
        return respEnd;
    }

    public PingBackInfo setRespEnd(long respEnd) {
        this.respEnd = respEnd;
        return this;
    }

    public long getSufStart() {
        return sufStart;
    }

    public PingBackInfo setSufStart(long sufStart) {
        this.sufStart = sufStart;
        return this;
    }

    public long getSufEnd() {
        return sufEnd;
    }

    public PingBackInfo setSufEnd(long sufEnd) {
        this.sufEnd = sufEnd;
        return this;
    }

    public int getPreClick() {
        return preClick;
    }

    public PingBackInfo setPreClick(int preClick) {
        this.preClick = preClick;
        return this;
    }

    public int getSlidingup() {
        return slidingup;
    }

    public PingBackInfo setSlidingup(int slidingup) {
        this.slidingup = slidingup;
        return this;
    }

    public long getCtime() {
        return ctime;
    }

    public PingBackInfo setCtime(long ctime) {
        this.ctime = ctime;
        return this;
    }

    public String getPname() {
        return pname;
    }

    public PingBackInfo setPname(String pname) {
        this.pname = pname;
        return this;
    }

    /**
     * Each setter writes one field, so the order of the chain doesn't matter. Reset values differ
     * by field: -1 for preInterval, sufInterval, click, error, area, respStart and respEnd; -2 for
     * chosen; 0 for startTime, vadDetectVoiceTime, sufStart, sufEnd, preClick, slidingup and
     * ctime; and an empty string for uuid, netType, text and pname. Callers comparing against a
     * reset state must use the matching value for each field.
     */
    public void reset() {
        setCmd("speechstatistics").setStartTime(0).setVadDetectVoiceTime(0).setUuid("")
                .setPreInterval(-1).setSufInterval(-1).setNetType("").setClick(-1).setChosen(-2)
                .setError(-1).setSdkVersion(1059).setText("").setArea(-1)
                .setRespStart(-1).setRespEnd(-1).setSufStart(0).setSufEnd(0)
                .setPreClick(0).setSlidingup(0).setCtime(0).setPname("");
    }
}
