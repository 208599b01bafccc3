/*
 * Carries the request parameters for a task-share call. These are the activity, equipment, event
 * and route it concerns, a category and share flag, the common session fields, and a role id and
 * name. Values pass straight through getters and setters with no validation. Every String field
 * stays null until it is set.
 */
package renterix.com.raworkapp_android.model.bean;

public class AppTaskShareData {
    private String idactivity;//" : "",//活动id
    private String idequip;//" : "",//器材id
    private String idevent;//" : "",//场景id
    private String idroute;//" : "",//路线id
    /**
     * Cate is a String, so it must be set and compared as the text "0" or "1", not as a number. It
     * starts as null, not "0".
     */
    private String Cate;//" : "0",//0：共享任务 1：课程
    /**
     * Share is a primitive boolean that stays false until setShare(true) is called. Its getter is
     * isShare, following the boolean accessor style.
     */
    private boolean Share;//" : true,//
    private String platform;//" : "Android",//终端平台
    private String accesstokens;//" : "",//
    private String UserCode;//" : "",//用户ID
    private String Code;//" : "",//小区商户编号
    private String ck;//" : "",//连接字符串名称
    private String devicecode;//" : "",//设备编号
    private String name;//" : "",//
    private String Auth;//" : "",//用户认证信息
    /**
     * idrole and rolename have no sample value, so they stay null unless a caller sets them.
     */
    private String idrole;
    private String rolename;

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

    public String getCate() {
        return Cate;
    }

    public void setCate(String cate) {
        Cate = cate;
    }

    public boolean isShare() {
        return Share;
    }

    public void setShare(boolean share) {
        Share = share;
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

    public String getIdrole() {
        return idrole;
    }

    public void setIdrole(String idrole) {
        this.idrole = idrole;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }
}
