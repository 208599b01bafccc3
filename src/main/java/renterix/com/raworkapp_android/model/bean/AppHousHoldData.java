/*
 * Collects house and user identifiers, a time-interval text and session values for one request,
 * together with two paging values. Each field is written by its setter. All fields except the
 * paging pair are also read back through a getter that returns the stored value unchanged.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Mutable holder with String fields and the two paging numbers, all null until set. There is no
 * toString, and no setter checks its input.
 */
public class AppHousHoldData {

    private String idhouse;
    private String iduser;
    /**
     * TimeInterval, Conn, UserCode, Code and Auth keep capitalised names. Their setters drop this.
     * because the parameter names differ in case.
     */
    private String TimeInterval;
    private String platform;
    private String Conn;
    private String accesstokens;
    private String UserCode;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;
    /**
     * pageIndex and pageSize are boxed Integer rather than int, so null stays distinct from 0.
     * setPageIndex(null) leaves the field null without failing, and setPageSize(20) autoboxes 20
     * into an Integer.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public String getIdhouse() {
        return idhouse;
    }

    public void setIdhouse(String idhouse) {
        this.idhouse = idhouse;
    }

    public String getIduser() {
        return iduser;
    }

    public void setIduser(String iduser) {
        this.iduser = iduser;
    }

    public String getTimeInterval() {
        return TimeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        TimeInterval = timeInterval;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getConn() {
        return Conn;
    }

    public void setConn(String conn) {
        Conn = conn;
    }

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String auth) {
        Auth = auth;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
