/*
 * Holds the query for task counts: a Feature, a date range from Stdate to Endate, a list of Ck
 * values, a role and a connection value, then the caller's platform, session and identity fields
 * from Platform to Auth. Every field is a plain getter and setter with no checks. Field names keep
 * the exact case of the sample keys above.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Request body of the task counts per state.
 */
public class PostTaskNumBean {

    /**
     * Feature : OSI
     * Stdate : 2024-05-01
     * Endate : 2024-05-31
     * Ck_list : []
     * Idrole : R01
     * Conn : 1001
     * Platform : 1001
     * Accesstokens : 
     * UserCode : U001
     * Ck : CK01
     * Devicecode : 
     * Name : zhangsan
     * Auth : 
     */

    private String Feature;
    /**
     * Stdate and Endate are plain strings. Nothing here parses them or checks that Stdate is not
     * after Endate.
     */
    private String Stdate;
    private String Endate;
    /**
     * setCk_list keeps the caller's list itself, so later changes to that list show in this body.
     * The sample sends it empty, and null is also stored as given.
     */
    private List<String> Ck_list;
    private String Idrole;
    private String Conn;
    /**
     * Platform through Auth are the same caller fields, in the same order, that RequestListBean
     * ends with.
     */
    private String Platform;
    private String Accesstokens;
    private String UserCode;
    private String Ck;
    private String Devicecode;
    private String Name;
    private String Auth;

    public String getFeature() {
        return Feature;
    }

    public void setFeature(String Feature) {
        this.Feature = Feature;
    }

    public String getStdate() {
        return Stdate;
    }

    public void setStdate(String Stdate) {
        this.Stdate = Stdate;
    }

    public String getEndate() {
        return Endate;
    }

    public void setEndate(String Endate) {
        this.Endate = Endate;
    }

    public List<String> getCk_list() {
        return Ck_list;
    }

    public void setCk_list(List<String> Ck_list) {
        this.Ck_list = Ck_list;
    }

    public String getIdrole() {
        return Idrole;
    }

    public void setIdrole(String Idrole) {
        this.Idrole = Idrole;
    }

    public String getConn() {
        return Conn;
    }

    public void setConn(String Conn) {
        this.Conn = Conn;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String Platform) {
        this.Platform = Platform;
    }

    public String getAccesstokens() {
        return Accesstokens;
    }

    public void setAccesstokens(String Accesstokens) {
        this.Accesstokens = Accesstokens;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getCk() {
        return Ck;
    }

    public void setCk(String Ck) {
        this.Ck = Ck;
    }

    public String getDevicecode() {
        return Devicecode;
    }

    public void setDevicecode(String Devicecode) {
        this.Devicecode = Devicecode;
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
}
