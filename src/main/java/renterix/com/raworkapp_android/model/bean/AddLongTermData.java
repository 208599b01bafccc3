/*
 * Holds the values for one long-term record as mutable fields with matching getters and setters
 * and no logic or validation. Strings start as null and expday as 0, so an unset expday cannot be
 * told apart from an explicit zero.
 */
package renterix.com.raworkapp_android.model.bean;

public class AddLongTermData {
    private String idhouse;
    private String address;
    private String idusers;
    private String username;
    private String idcustomer;
    /**
     * A plain int day count with no range check, so negative or zero values are accepted as given.
     */
    private int expday;

    private String platform;
    private String accesstokens;
    /**
     * UserCode, Code and Auth are capitalised fields with camel-case accessors. Tools that read
     * fields directly use the capitalised key, while accessor-based tools use the lower-case
     * property.
     */
    private String UserCode;
    private String Code;

    private String ck;

    private String devicecode;

    /**
     * name is lower case, so field-based and accessor-based tools both see the key name.
     */
    private String name;

    private String Auth;

    private String idrole;

    public String getIdhouse() {
        return idhouse;
    }

    public void setIdhouse(String idhouse) {
        this.idhouse = idhouse;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdusers() {
        return idusers;
    }

    public void setIdusers(String idusers) {
        this.idusers = idusers;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdcustomer() {
        return idcustomer;
    }

    public void setIdcustomer(String idcustomer) {
        this.idcustomer = idcustomer;
    }

    public int getExpday() {
        return expday;
    }

    public void setExpday(int expday) {
        this.expday = expday;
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
     * The parameter userCode differs in case from the field UserCode, which lets the unqualified
     * assignment reach the field. The same holds in setCode and setAuth.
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

    public String getIdrole() {
        return idrole;
    }

    public void setIdrole(String idrole) {
        this.idrole = idrole;
    }
}
