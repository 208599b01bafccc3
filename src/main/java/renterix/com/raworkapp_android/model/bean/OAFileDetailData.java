/*
 * Holds idfile and conn alongside accesstokens, platform, UserCode, Code, devicecode, Name and
 * Auth, each behind a plain getter and setter with no checks and no toString override. Unlike the
 * other beans here, it has no ck field.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * OA办公文件详情
 */

public class OAFileDetailData {

    private String idfile;
    private String conn;
    private String accesstokens;
    private String platform;
    private String UserCode;
    private String Code;
    private String devicecode;
    /**
     * Name is capitalised here, while the other beans use a lower-case name field; the getName and
     * setName pair is the same, so only code that reads the field name directly sees the
     * difference.
     */
    private String Name;
    private String Auth;

    public String getIdfile() {
        return idfile;
    }

    public void setIdfile(String idfile) {
        this.idfile = idfile;
    }

    public String getConn() {
        return conn;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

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

    public void setName(String name) {
        Name = name;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String auth) {
        Auth = auth;
    }
}
