/*
 * Holds a flat set of values, mostly Strings plus two String lists (idroles and ck_list), with one
 * get/set pair each and no logic or checks. Unlike the other beans beside it, Code here is a
 * String, not an int. With no toString, printing an instance shows only the default Object text.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class GetStateNumBean {


    /**
     * Code, Auth, UserCode and Conn start with capitals; their setters take lowercase parameters
     * and so assign without this.
     */
    private String Code;
    private String Auth;
    private String ck;
    private String devicecode;
    private String name;
    /**
     * setIdroles and setCk_list store the passed reference as is, so changes a caller makes to
     * that list afterwards show through the getters.
     */
    private List<String> idroles;
    private String keyword;
    private String platform;

    /**
     * Separate from ck; nothing here keeps ck and the entries of ck_list in agreement.
     */
    private List<String> ck_list;
    private String UserCode;
    private String accesstokens;
    private String Conn;

    public String getConn() {
        return Conn;
    }

    public void setConn(String conn) {
        Conn = conn;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

    public List<String> getIdroles() {
        return idroles;
    }

    public void setIdroles(List<String> idroles) {
        this.idroles = idroles;
    }

    public List<String> getCk_list() {
        return ck_list;
    }

    public void setCk_list(List<String> ck_list) {
        this.ck_list = ck_list;
    }
}
