/*
 * Carries the six string fields of a refusal-reason request, each set and read as is with no
 * checks; any field left unset stays null. The sample fills them with household, user, platform,
 * user code, company code and project, for example Ck "CK01".
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Request body asking for the refusal reasons of a household.
 */
public class AppPostRefuse {

    /**
     * Idhouse : H001
     * Iduser : U100
     * Platform : 1001
     * UserCode : U001
     * Code : C001
     * Ck : CK01
     */

    private String Idhouse;
    /**
     * Iduser and UserCode are separate fields with different sample values, "U100" and "U001", so
     * one can't stand in for the other.
     */
    private String Iduser;
    private String Platform;
    private String UserCode;
    private String Code;
    private String Ck;

    public String getIdhouse() {
        return Idhouse;
    }

    public void setIdhouse(String Idhouse) {
        this.Idhouse = Idhouse;
    }

    public String getIduser() {
        return Iduser;
    }

    public void setIduser(String Iduser) {
        this.Iduser = Iduser;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String Platform) {
        this.Platform = Platform;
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
        return Ck;
    }

    public void setCk(String Ck) {
        this.Ck = Ck;
    }
}
