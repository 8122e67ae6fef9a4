/*
 * Describes the input method and the host app it is typing into, in mutable fields filled by one
 * of three chained constructors. Each longer constructor calls the next shorter one and then sets
 * one more field, so passportid and userKey stay null unless they are passed. The two int type
 * fields are stored as given, with no range checking.
 */
package com.evrovan.speech.entity;

public class ImeInfo {

    /**
     * 输入法版本号
     */
    private String imeVersion;

    /**
     * 输入法宿主 App 的应用名称
     */
    private String hostAppName;

    /**
     * 输入法宿主 App 当前的输入类型
     */
    private int hostAppInputType;

    /**
     * 输入法宿主 App 的 action 类型
     */
    private int hostAppActionType;

    /**
     * 输入法 F 渠道信息
     */
    private String fr;

    /**
     * 用户 passportid，可为空
     */
    private String passportid;

    /**
     * 用户 userKey，可为空
     */
    private String userKey;

    /**
     * Base constructor that sets the five required fields; both optional fields stay null.
     */
    public ImeInfo(String imeVersion, String hostAppName, int hostAppInputType, int hostAppActionType,
                   String fr) {
        this.imeVersion = imeVersion;
        this.hostAppName = hostAppName;
        this.hostAppInputType = hostAppInputType;
        this.hostAppActionType = hostAppActionType;
        this.fr = fr;
    }

    /**
     * Delegating keeps the five base assignments in one place, so a new base field needs adding
     * only in the constructor above.
     */
    public ImeInfo(String imeVersion, String hostAppName, int hostAppInputType, int hostAppActionType,
                   String fr, String passportid) {
        this(imeVersion, hostAppName, hostAppInputType, hostAppActionType, fr);
        this.passportid = passportid;
    }

    /**
     * Calling with a null userKey gives the same state as the six-argument constructor.
     */
    public ImeInfo(String imeVersion, String hostAppName, int hostAppInputType, int hostAppActionType,
                   String fr, String passportid, String userKey) {
        this(imeVersion, hostAppName, hostAppInputType, hostAppActionType, fr, passportid);
        this.userKey = userKey;
    }

    public String getImeVersion() {
        return imeVersion;
    }

    /**
     * Every field, including those the constructors set, can be replaced later, so an instance
     * shared between callers can change under any holder.
     */
    public void setImeVersion(String imeVersion) {
        this.imeVersion = imeVersion;
    }

    public String getHostAppName() {
        return hostAppName;
    }

    public void setHostAppName(String hostAppName) {
        this.hostAppName = hostAppName;
    }

    public int getHostAppInputType() {
        return hostAppInputType;
    }

    public void setHostAppInputType(int hostAppInputType) {
        this.hostAppInputType = hostAppInputType;
    }

    public int getHostAppActionType() {
        return hostAppActionType;
    }

    public void setHostAppActionType(int hostAppActionType) {
        this.hostAppActionType = hostAppActionType;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getPassportid() {
        return passportid;
    }

    public void setPassportid(String passportid) {
        this.passportid = passportid;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

}
