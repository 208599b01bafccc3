/*
 * Stores nine String values and a list of Strings, each with a getter and setter and no logic of
 * its own. Every field is null until its setter is called, and no value is checked or converted.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class InformationBean {

    private String name;
    private String platform;
    private String accesstokens;
    private String Auth;
    private String Code;
    private String ck;
    private String UserCode;
    private String devicecode;
    private String idhouse;

    private String iduser;

    /**
     * setObjcodes stores the given list by reference and getObjcodes returns that same object, so
     * a caller who keeps the list and changes it later also changes what this bean returns.
     */
    private List<String> objcodes;

    public String getIdhouse() {
        return idhouse;
    }

    public void setIdhouse(String idhouse) {
        this.idhouse = idhouse;
    }

    public String getIduser() {
        return iduser;
    }

    public void setIduser(String iduser) {
        this.iduser = iduser;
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

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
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

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }

    public List<String> getObjcodes() {
        return objcodes;
    }

    public void setObjcodes(List<String> objcodes) {
        this.objcodes = objcodes;
    }

}
