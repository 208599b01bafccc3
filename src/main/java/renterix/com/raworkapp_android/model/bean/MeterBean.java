/*
 * Holds the string set repeated across these beans (platform, accesstokens, UserCode, Code, ck,
 * devicecode, name, Auth) plus iduser, idhouse and a list of objcode strings. Each value sits
 * behind a plain getter and setter, with no checks and no toString override.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class MeterBean {

    private String Auth;
    /**
     * The setters for UserCode, Code and Auth assign without this., since each parameter differs
     * from its field only in case.
     */
    private String UserCode;
    private String Code;
    private String platform;
    private String accesstokens;
    private String name;
    private String devicecode;
    private String ck;
    private String iduser;
    private String idhouse;
    /**
     * A list of strings here, whereas ItemBean keeps objcode as a single String; getObjcode
     * returns the stored list itself, not a copy.
     */
    private List<String> objcode;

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
}
