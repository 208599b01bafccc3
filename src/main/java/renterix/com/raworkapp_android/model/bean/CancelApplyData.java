/*
 * Carries the String values of one request keyed by idapply, with notes and the fields
 * accesstokens, devicecode, name, Auth, UserCode, conn and ck. It is a plain holder: fields start
 * null, each setter stores exactly what it receives, and no method combines or checks values.
 */
package renterix.com.raworkapp_android.model.bean;

public class CancelApplyData {

    private String idapply;
    private String notes;
    private String accesstokens;
    private String devicecode;
    private String name;
    private String Auth;
    private String UserCode;

    /**
     * conn and ck sit apart from the other fields but behave the same way and stay null until
     * their setters run.
     */
    private String conn;
    private String ck;


    public String getUserCode() {
        return UserCode;
    }

    /**
     * Assigns without this because the parameter userCode differs from the field UserCode only in
     * case.
     */
    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getIdapply() {
        return idapply;
    }

    public void setIdapply(String idapply) {
        this.idapply = idapply;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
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
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuth() {
        return Auth;
    }

    /**
     * Same case-only difference as setUserCode: the parameter is auth and the field is Auth.
     */
    public void setAuth(String auth) {
        Auth = auth;
    }

    public String getConn() {
        return conn;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }
}
