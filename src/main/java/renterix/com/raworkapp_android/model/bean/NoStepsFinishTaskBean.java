/*
 * Holds the string set shared across these beans (devicecode, ck, name, accesstokens, platform,
 * Auth, UserCode, Code) together with a boolean isnormal, a result string and the four ids
 * idactivity, idequip, idroute and idevent. Every field has a plain getter and setter. Nothing is
 * validated, combined or defaulted beyond Java's own defaults.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * 一步完成
 */

public class NoStepsFinishTaskBean {

    private String devicecode;
    private String ck;
    private String name;
    private String accesstokens;
    private String platform;
    private String Auth;
    /**
     * A primitive field, so a new instance reads false; the getter isIsnormal maps under the
     * JavaBeans convention to a property named isnormal, which matches the field.
     */
    private boolean isnormal;
    /**
     * A free-form string: no format or allowed values are checked, and it stays null until
     * setResult is called.
     */
    private String result;
    private String idactivity;
    private String idequip;
    private String idroute;
    private String idevent;
    /**
     * Capitalised like Code and Auth; their setters assign without this. because each parameter
     * differs only in case.
     */
    private String UserCode;
    private String Code;

    public String getIdactivity() {
        return idactivity;
    }

    public void setIdactivity(String idactivity) {
        this.idactivity = idactivity;
    }

    public String getIdequip() {
        return idequip;
    }

    public void setIdequip(String idequip) {
        this.idequip = idequip;
    }

    public String getIdevent() {
        return idevent;
    }

    public void setIdevent(String idevent) {
        this.idevent = idevent;
    }

    public String getIdroute() {
        return idroute;
    }

    public void setIdroute(String idroute) {
        this.idroute = idroute;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isIsnormal() {
        return isnormal;
    }

    public void setIsnormal(boolean isnormal) {
        this.isnormal = isnormal;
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
