/*
 * Gathers identifiers, session strings, a ck_list of strings, two int paging values, a keyword,
 * idspecs and a platform value in one mutable object, with a getter and setter per field. Nothing
 * here validates or combines the values. Callers set what they need, and anything unset reads back
 * as null, or 0 for the two ints. There is no toString, so printing the object shows only the
 * class name and a hash code.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class PostEquipListBean {

    private String devicecode;
    private String ck;
    private String Code;
    private String idrole;
    private String Auth;
    private String UserCode;
    private String accesstokens;
    private String name;
    private List<String> ck_list;
    private String Conn;
    /**
     * pageSize and pageIndex are primitive ints that default to 0. An unset pageIndex and an
     * explicit 0 look the same, and nothing here fixes whether counting starts at 0 or 1.
     */
    private int pageSize;
    private int pageIndex;
    private String keyword;
    private String idspecs;
    private String platform;

    public String getConn() {
        return Conn;
    }

    public void setConn(String conn) {
        Conn = conn;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getIdspecs() {
        return idspecs;
    }

    public void setIdspecs(String idspecs) {
        this.idspecs = idspecs;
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
     * The parameter is the lowercase userCode, so the bare UserCode refers to the field.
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

    public List<String> getCk_list() {
        return ck_list;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes the caller makes to that list
     * show up here.
     */
    public void setCk_list(List<String> ck_list) {
        this.ck_list = ck_list;
    }
}
