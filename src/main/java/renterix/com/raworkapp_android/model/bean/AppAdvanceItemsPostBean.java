/*
 * Holds eleven string values for one request as a mutable bean. Each field has a getter and setter
 * and no checks, so a fresh instance has every field null.
 */
package renterix.com.raworkapp_android.model.bean;

public class AppAdvanceItemsPostBean {
    private String platform;
    private String accesstokens;
    /**
     * UserCode, Code and Auth are capitalised fields with camel-case accessors. Tools reading
     * fields directly see the capitalised keys, while accessor-based tools see the lower-case
     * properties.
     */
    private String UserCode;
    private String Code;
    private String idhouse;
    private String idusers;

    private String ck;

    private String conn;

    private String devicecode;

    private String name;

    private String Auth;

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
     * The parameter userCode differs in case from the field UserCode, so the unqualified
     * assignment sets the field. Naming the parameter UserCode would make it assign to itself, and
     * setCode and setAuth rely on the same difference.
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

    public String getConn() {
        return conn;
    }

    public void setConn(String conn) {
        this.conn = conn;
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
