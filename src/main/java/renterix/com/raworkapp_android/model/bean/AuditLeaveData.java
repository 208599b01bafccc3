/*
 * Holds twelve strings and one boolean, with one getter and one setter each. No method combines or
 * checks them, so whatever builds an instance must set every value it needs, and any value left
 * unset reads null.
 */
package renterix.com.raworkapp_android.model.bean;

public class AuditLeaveData {
    private String ck;
    /**
     * Code is a String here, unlike the int Code in the result classes, so the two cannot be
     * assigned to each other without conversion.
     */
    private String Code;
    private String Auth;
    private String UserCode;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String idrole;
    private String idapplyfor;
    private String nextnode;
    private String platform;
    private String notes;
    /**
     * passok starts false, so an instance where setPassok is never called reads as false rather
     * than as unset.
     */
    private boolean passok;

    public String getNextnode() {
        return nextnode;
    }

    public void setNextnode(String nextnode) {
        this.nextnode = nextnode;
    }

    public String getIdapplyfor() {
        return idapplyfor;
    }

    public void setIdapplyfor(String idapplyfor) {
        this.idapplyfor = idapplyfor;
    }

    public boolean isPassok() {
        return passok;
    }

    public void setPassok(boolean passok) {
        this.passok = passok;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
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
     * The parameter is the lower-case userCode while the field is UserCode, so the plain
     * assignment reaches the field without this; the same holds for setCode and setAuth.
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
}
