/*
 * Collects the values for one submission: String fields and a list of photo strings, with public
 * fields and matching getters and setters. Because every field is public, code can set a value
 * directly or through its setter, and both routes write the same field. No method checks or
 * transforms a value. toString prints every field, including accesstokens and Auth.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.ArrayList;

public class InsepctionInforCommitBean {
    public String platform;
    public String Conn;
    public String Auth;
    public String ck;
    public String UserCode;
    public String name;
    public String idequip;
    public String idactivity;
    public String idproccess;
    public String idevent;
    public String devicecode;
    public String accesstokens;
    public String idroute;
    /**
     * The only collection field. It is null until set, and setPhoto keeps the caller's list, so
     * later changes to that list show up here.
     */
    public ArrayList<String> photo;
    public String manipulation;
    public String dcollect;
    public String result;


    /**
     * Leaves every field null, and keeps a no-argument constructor available even if another
     * constructor is added.
     */
    public InsepctionInforCommitBean() {
    }

    public String getIdroute() {
        return idroute;
    }

    public void setIdroute(String idroute) {
        this.idroute = idroute;
    }

    public String getAuth() {
        return Auth;
    }

    /**
     * The setter parameters are lower case (auth, conn, userCode) while the fields are
     * capitalised, so the assignment needs no this qualifier. Renaming a parameter to match its
     * field would turn the line into a self-assignment that does nothing.
     */
    public void setAuth(String auth) {
        Auth = auth;
    }

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getConn() {
        return Conn;
    }

    public void setConn(String conn) {
        Conn = conn;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdequip() {
        return idequip;
    }

    public void setIdequip(String idequip) {
        this.idequip = idequip;
    }

    public String getIdactivity() {
        return idactivity;
    }

    public void setIdactivity(String idactivity) {
        this.idactivity = idactivity;
    }

    public String getIdproccess() {
        return idproccess;
    }

    public void setIdproccess(String idproccess) {
        this.idproccess = idproccess;
    }

    public String getIdevent() {
        return idevent;
    }

    public void setIdevent(String idevent) {
        this.idevent = idevent;
    }

    public ArrayList<String> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<String> photo) {
        this.photo = photo;
    }

    public String getManipulation() {
        return manipulation;
    }

    public void setManipulation(String manipulation) {
        this.manipulation = manipulation;
    }

    public String getDcollect() {
        return dcollect;
    }

    public void setDcollect(String dcollect) {
        this.dcollect = dcollect;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Fields print in declaration order except idroute, devicecode and accesstokens, which
        // come last. photo prints through the list's own toString without quotes, and a null
        // String field prints as 'null'.
        return "InsepctionInforCommitBean{" +
                "platform='" + platform + '\'' +
                ", Conn='" + Conn + '\'' +
                ", Auth='" + Auth + '\'' +
                ", ck='" + ck + '\'' +
                ", UserCode='" + UserCode + '\'' +
                ", name='" + name + '\'' +
                ", idequip='" + idequip + '\'' +
                ", idactivity='" + idactivity + '\'' +
                ", idproccess='" + idproccess + '\'' +
                ", idevent='" + idevent + '\'' +
                ", photo=" + photo +
                ", manipulation='" + manipulation + '\'' +
                ", dcollect='" + dcollect + '\'' +
                ", result='" + result + '\'' +
                ", idroute='" + idroute + '\'' +
                ", devicecode='" + devicecode + '\'' +
                ", accesstokens='" + accesstokens + '\'' +
                '}';
    }

    /**
     * These accessors sit after toString but work like the rest, returning and replacing the
     * public field.
     */
    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }
}
