/*
 * Groups thirteen string fields, all of which start as null and are stored and returned unchanged
 * through their own getter and setter. Nothing here validates a value or derives one field from
 * another.
 */
package renterix.com.raworkapp_android.model.bean;

public class RefundData {

    private String Code;
    private String devicecode;
    private String UserCode;
    /**
     * idUsers and idHouse are camel case here but are spelled idusers and idhouse in
     * RefundApplySingleData. Code that moves values between the two classes must pair them
     * explicitly, because no method here does it.
     */
    private String idUsers;
    private String idHouse;
    private String name;
    private String Auth;
    private String ck;
    private String platform;
    private String conn;
    private String accesstokens;
    /**
     * stime and etime are unchecked strings. Nothing in this class verifies their format or any
     * order between them, so an empty or reversed pair is stored as given.
     */
    private String stime;
    private String etime;
    public String getPlatform() {
        return platform;
    }
    public void setPlatform(String platform) {
        this.platform = platform;
    }
    public String getConn() {
        return conn;
    }
    public void setConn(String conn) {
        this.conn = conn;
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

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getIdUsers() {
        return idUsers;
    }

    public void setIdUsers(String idUsers) {
        this.idUsers = idUsers;
    }

    public String getIdHouse() {
        return idHouse;
    }

    public void setIdHouse(String idHouse) {
        this.idHouse = idHouse;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }
}
