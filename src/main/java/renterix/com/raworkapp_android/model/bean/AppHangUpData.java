/*
 * Holds one request's String fields plus a list of FinishBean.VoiceBean entries, exposed through
 * setter/getter pairs that store and return values unchanged. Unlike the other classes here, every
 * field is lower-case, including code, usercode and auth, and each setter is declared before its
 * getter. No member validates, copies or combines values. There is no toString or equals override,
 * so printing an instance shows the default Object text and two instances with equal values are
 * not equal.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class AppHangUpData {

    private String orderno;
    private String reason;
    private String nextnode;
    private String terminal;
    private String version;
    private String servtype;
    private String platform;
    private String accesstokens;
    private String usercode;
    private String code;
    private String ck;
    private String devicecode;
    private String name;
    private String auth;
    private String idrole;
    private String rolename;
    /**
     * voice uses the VoiceBean type nested in FinishBean instead of declaring its own row type. It
     * stays null until setVoice is called.
     */
    private List<FinishBean.VoiceBean> voice;

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Stores the list itself, so this object and the caller share it and a change made on either
     * side is seen by both.
     */
    public void setVoice(List<FinishBean.VoiceBean> voice) {
        this.voice = voice;
    }

    public List<FinishBean.VoiceBean> getVoice() {
        return voice;
    }

    public void setNextnode(String nextnode) {
        this.nextnode = nextnode;
    }

    public String getNextnode() {
        return nextnode;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setServtype(String servtype) {
        this.servtype = servtype;
    }

    public String getServtype() {
        return servtype;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getCk() {
        return ck;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAuth() {
        return auth;
    }

    public void setIdrole(String idrole) {
        this.idrole = idrole;
    }

    public String getIdrole() {
        return idrole;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolename() {
        return rolename;
    }
}
