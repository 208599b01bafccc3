/*
 * Holds a flat set of strings and one list of strings, with only plain getters and setters. Fields
 * start null and may be filled in any order, and nothing checks that a value is present or that
 * stime comes before etime. With no toString override, printing an instance gives Object's default
 * class-name-and-hash text.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class GetUserArrearsBean {

    private String ck;
    private String conn;
    private String idusers;
    private String idhouse;
    /**
     * objcodes is kept by reference: setObjcodes stores the caller's list and getObjcodes hands
     * back that same list, so later edits on either side are shared.
     */
    private List<String> objcodes;
    private String stime;
    private String etime;
    private String accesstokens;
    /**
     * UserCode and Auth start with capitals while their accessors use getUserCode and getAuth, so
     * field spelling and accessor spelling differ only in case.
     */
    private String UserCode;
    private String devicecode;
    private String Auth;

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getConn() {
        return conn;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public String getIdhouse() {
        return idhouse;
    }

    public void setIdhouse(String idhouse) {
        this.idhouse = idhouse;
    }

    public String getIdusers() {
        return idusers;
    }

    public void setIdusers(String idusers) {
        this.idusers = idusers;
    }

    public List<String> getObjcodes() {
        return objcodes;
    }

    public void setObjcodes(List<String> objcodes) {
        this.objcodes = objcodes;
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

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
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

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }
}
