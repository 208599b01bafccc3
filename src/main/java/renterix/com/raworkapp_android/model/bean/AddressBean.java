/*
 * Groups nine string values for one request into a mutable bean with a getter and setter per field
 * and no validation. Every field is null until its setter runs.
 */
package renterix.com.raworkapp_android.model.bean;

public class AddressBean {
    private String platform;
    /**
     * Code and UserCode are capitalised while their accessors are not. Field-based tools see Code
     * and UserCode, and accessor-based tools see code and userCode.
     */
    private String Code;
    private String UserCode;
    private String ck;
    private String partyuser;
    private String telcode;
    private String devicecode;
    private String name;
    private String accesstokens;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCode() {
        return Code;
    }

    /**
     * The parameter code differs in case from the field Code, so the unqualified assignment
     * targets the field. Giving the parameter the field's exact name would turn it into a
     * self-assignment, and setUserCode works the same way.
     */
    public void setCode(String code) {
        Code = code;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getPartyuser() {
        return partyuser;
    }

    public void setPartyuser(String partyuser) {
        this.partyuser = partyuser;
    }

    public String getTelcode() {
        return telcode;
    }

    public void setTelcode(String telcode) {
        this.telcode = telcode;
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

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }
}
