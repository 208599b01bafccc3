/*
 * Holds a flat set of String values plus two List<String> fields, idroles and ck_list, with a
 * getter and a setter for each field and no other logic. Code and Auth are Strings here, so checks
 * against them compare text. No field has an initial value, so every field is null until its
 * setter runs.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ServiceNumBean {

    /**
     * keyword : XD1290AIUD
     * nextnode : 1
     * terminal : XD1290AIUD
     * version : XD1290AIUD
     * idrole : XD1290AIUD
     * servtype : XD1290AIUD
     * platform : XD1290AIUD
     * accesstokens : XD1290AIUD
     * UserCode : USR181125171138951
     * Code : 200
     * ck : XD1290AIUD
     * devicecode : XD1290AIUD
     * name : XD1290AIUD
     * Auth : 200
     * idroles : ["21"]
     * ck_list : ["close"]
     * stdate:2018-10-12
     */

    private String keyword;
    /**
     * nextnode is text even when it holds a digit, so compare it with equals.
     */
    private String nextnode;
    private String terminal;
    private String version;
    private String idrole;
    private String servtype;
    private String platform;
    private String accesstokens;
    private String UserCode;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;
    /**
     * idroles is a list while idrole is a single String. Both exist side by side and neither is
     * derived from the other, so setting one leaves the other unchanged.
     */
    private List<String> idroles;
    /**
     * ck_list keeps the underscore in its name, so its accessors are getCk_list and setCk_list.
     */
    private List<String> ck_list;
    /**
     * stdate and endate are plain Strings; nothing here parses them or checks that endate comes
     * after stdate.
     */
    private String stdate;
    /**
     * endate has no key in the example above and stays null until setEndate is called.
     */
    private String endate;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getNextnode() {
        return nextnode;
    }

    public void setNextnode(String nextnode) {
        this.nextnode = nextnode;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIdrole() {
        return idrole;
    }

    public void setIdrole(String idrole) {
        this.idrole = idrole;
    }

    public String getServtype() {
        return servtype;
    }

    public void setServtype(String servtype) {
        this.servtype = servtype;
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

    public List<String> getIdroles() {
        return idroles;
    }

    /**
     * Stores the list reference as given, so later changes to that list are visible through
     * getIdroles.
     */
    public void setIdroles(List<String> idroles) {
        this.idroles = idroles;
    }

    public List<String> getCk_list() {
        return ck_list;
    }

    public void setCk_list(List<String> ck_list) {
        this.ck_list = ck_list;
    }

    public String getStdate() {
        return stdate;
    }

    public void setStdate(String stdate) {
        this.stdate = stdate;
    }

    public String getEndate() {
        return endate;
    }

    public void setEndate(String endate) {
        this.endate = endate;
    }
}
