/*
 * Holds the string set shared across these beans (name, devicecode, ck, accesstokens, platform,
 * Auth, UserCode, Code) plus idhouse, each behind a plain getter and setter. It has no list and no
 * toString override, and unlike MeterBean it has neither iduser nor objcode.
 */
package renterix.com.raworkapp_android.model.bean;

public class MeterParmSingleBean {

    private String name;
    private String devicecode;
    private String idhouse;
    private String ck;
    private String accesstokens;
    private String platform;
    private String Auth;
    /**
     * These are capitalised fields, and their setters assign without this. because each parameter
     * name differs only in case.
     */
    private String UserCode;
    private String Code;

    public String getIdhouse() {
        return idhouse;
    }

    public void setIdhouse(String idhouse) {
        this.idhouse = idhouse;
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
}
