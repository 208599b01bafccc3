/*
 * Holds a set of request values: a name and auth string, a start and end date, a file class, a
 * conn value, paging numbers, two code strings, a platform, an access token and a device code. It
 * is only a mutable container. Setters store values as given, and nothing checks dates, page
 * bounds or required fields.
 */
package renterix.com.raworkapp_android.model.bean;

public class RequestFilesData {
    private String Name;

    private String Auth;

    /**
     * stdate and endate are free strings; nothing checks that either parses as a date or that the
     * start comes before the end.
     */
    private String stdate;

    private String endate;

    private String fileClass;

    private String conn;

    /**
     * pageSize and pageIndex default to 0 and accept negative values; whether the index counts
     * from 0 or 1 is not settled here.
     */
    private int pageSize;

    private int pageIndex;

    /**
     * Code is a String here, unlike the int Code fields of the result classes.
     */
    private String Code;

    private String UserCode;

    private String platform;

    private String accesstokens;

    private String devicecode;


    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }

    public String getStdate() {
        return stdate;
    }

    public void setStdate(String stdate) {
        this.stdate = stdate;
    }

    public String getEndate() {
        return endate;
    }

    public void setEndate(String endate) {
        this.endate = endate;
    }

    public String getFileClass() {
        return fileClass;
    }

    public void setFileClass(String fileClass) {
        this.fileClass = fileClass;
    }

    public String getConn() {
        return conn;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
