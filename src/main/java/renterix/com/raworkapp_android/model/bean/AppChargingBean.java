/*
 * Holds a charge payload as mutable fields with plain getters and setters. It has String
 * identifiers, one double amount and two String lists. There is no toString, so printing an
 * instance gives the default Object text.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class AppChargingBean {

    /**
     * Auth, Code and UserCode are capitalised, so their setters assign without this. because the
     * lower-case parameters do not shadow them.
     */
    private String Auth;
    private String Code;
    private String UserCode;
    private String idhouse;
    private String idusers;
    private String authorize;
    /**
     * paytotal is a primitive double and reads 0.0 until set. Unlike AppCharging there is no
     * derate amount and no item rows.
     */
    private double paytotal;
    private String payman;
    private String notes;
    private String platform;
    private String accesstokens;
    private String ck;
    private String devicecode;
    private String name;
    /**
     * objcode and objname are null until set and are kept by reference, so the caller's later
     * edits are visible through the getters. Nothing here keeps the two lists the same size or
     * pairs their entries.
     */
    private List<String> objcode;
    private List<String> objname;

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

    public String getAuthorize() {
        return authorize;
    }

    public void setAuthorize(String authorize) {
        this.authorize = authorize;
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

    public List<String> getObjcode() {
        return objcode;
    }

    public void setObjcode(List<String> objcode) {
        this.objcode = objcode;
    }

    public List<String> getObjname() {
        return objname;
    }

    public void setObjname(List<String> objname) {
        this.objname = objname;
    }
}
