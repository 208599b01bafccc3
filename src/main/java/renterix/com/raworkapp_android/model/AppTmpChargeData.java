/*
 * Mutable data holder for sixteen private fields (fifteen Strings and one double), each exposed
 * through a plain getter and setter with no validation or derived value. Every String starts as
 * null and paytotal as 0.0 until its setter runs.
 */
package renterix.com.raworkapp_android.model;

public class AppTmpChargeData {

    private String idhouse;
    private String idusers;
    private String authorize;
    private String objcode;
    private String objname;
    /**
     * This is the only numeric field, stored as a binary double, so an amount such as 0.1 is held
     * approximately and sums of several amounts can pick up rounding error.
     */
    private double paytotal;
    private String payman;
    private String notes;
    private String platform;
    private String accesstokens;
    /**
     * UserCode, Code and Auth begin with a capital letter. Their setters assign them without this
     * because the parameter names userCode, code and auth differ in case, so nothing is shadowed.
     */
    private String UserCode;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;

    public String getIdhouse() {
        return idhouse;
    }

    /**
     * Like every setter here, it stores the argument unchanged, null or empty included, and
     * returns nothing.
     */
    public void setIdhouse(String idhouse) {
        this.idhouse = idhouse;
    }

    public String getIdusers() {
        return idusers;
    }

    public void setIdusers(String idusers) {
        this.idusers = idusers;
    }

    public String getAuthorize() {
        return authorize;
    }

    public void setAuthorize(String authorize) {
        this.authorize = authorize;
    }

    public String getObjcode() {
        return objcode;
    }

    public void setObjcode(String objcode) {
        this.objcode = objcode;
    }

    public String getObjname() {
        return objname;
    }

    public void setObjname(String objname) {
        this.objname = objname;
    }

    public double getPaytotal() {
        return paytotal;
    }

    public void setPaytotal(double paytotal) {
        this.paytotal = paytotal;
    }

    public String getPayman() {
        return payman;
    }

    public void setPayman(String payman) {
        this.payman = payman;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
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

    /**
     * Renaming the parameter to UserCode would shadow the field and turn this into a
     * self-assignment, so keep the lowercase name or add this.
     */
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
}
