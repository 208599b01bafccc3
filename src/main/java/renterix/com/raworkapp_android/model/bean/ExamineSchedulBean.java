/*
 * Holds a rectification entry for one schedule detail: the rectifydesc text, the idschdetail it
 * refers to and a list of image paths, together with request context strings. Unlike
 * ExamineSchedulesBean it carries Code and no Conn. All members are plain getters and setters with
 * no checks.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ExamineSchedulBean {
    /**
     * platform : android
     * accesstokens : 2
     * UserCode : 1
     * Code : 1
     * devicecode : 1
     * name : 1
     * img : []
     * Auth : 1
     * rectifydesc : 整改内容
     * idschdetail : 707f9453-0c97-4334-96b6-3dcaa6ad4f14
     */

    private String platform;
    private String accesstokens;
    private String UserCode;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;
    //整改内容
    private String rectifydesc;
    /**
     * Kept as an opaque string; its format is not checked here.
     */
    private String idschdetail;
    /**
     * Null until setImg runs, not an empty list.
     */
    private List<String> img;

    public String getIdschdetail() {
        return idschdetail;
    }

    public void setIdschdetail(String idschdetail) {
        this.idschdetail = idschdetail;
    }

    public String getRectifydesc() {
        return rectifydesc;
    }

    public void setRectifydesc(String rectifydesc) {
        this.rectifydesc = rectifydesc;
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

    /**
     * The parameter differs from the field Code only by case, so the assignment reaches the field.
     * setUserCode and setAuth rely on the same difference.
     */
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

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
