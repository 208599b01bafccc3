/*
 * Holds an invoice request for one receipt: the receipt id, the email and phone to use, optional
 * notes, and the caller's Platform, session, UserCode, Code and identity fields. Every field is a
 * plain getter and setter that stores strings as given.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Request body asking for an invoice of a receipt.
 */
public class PullTicketBean {

    /**
     * IdReceipt : RC0001
     * Email : wang@example.com
     * Phone : 13900000000
     * Notes : 
     * Platform : 1001
     * Accesstokens : 
     * UserCode : U001
     * Code : C001
     * Ck : CK01
     * Devicecode : 
     * Name : zhangsan
     * Auth : 
     */

    private String IdReceipt;
    /**
     * Email and Phone are stored as given, with no format check. Notes is blank in the sample, and
     * an empty or null value is kept unchanged.
     */
    private String Email;
    private String Phone;
    private String Notes;
    private String Platform;
    private String Accesstokens;
    private String UserCode;
    /**
     * Code sits next to UserCode, as in PostAppGetRefuseMesgBean. InviteBean, ReportBean,
     * PostTaskNumBean and RequestListBean have no Code field.
     */
    private String Code;
    private String Ck;
    private String Devicecode;
    private String Name;
    private String Auth;

    public String getIdReceipt() {
        return IdReceipt;
    }

    public void setIdReceipt(String IdReceipt) {
        this.IdReceipt = IdReceipt;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String Platform) {
        this.Platform = Platform;
    }

    public String getAccesstokens() {
        return Accesstokens;
    }

    public void setAccesstokens(String Accesstokens) {
        this.Accesstokens = Accesstokens;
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

    public String getDevicecode() {
        return Devicecode;
    }

    public void setDevicecode(String Devicecode) {
        this.Devicecode = Devicecode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }
}
