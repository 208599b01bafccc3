/*
 * Holds nineteen String values for one request: ten descriptive fields from Title to Notes, then
 * nine request fields ending with idrole. Each getter returns its field and each setter overwrites
 * it with no trimming, format check or default, so an empty or null entry is kept exactly as
 * given. There is no toString, so printing an instance gives the default Object text.
 */
package renterix.com.raworkapp_android.model.bean;

public class AppPullTicketDiyData {

    /**
     * Title through Notes start with a capital letter, so their setters assign without this. A
     * setter such as setTaxcode stores the string as passed, which leaves any formatting of tax,
     * phone or account numbers to the code that builds the object.
     */
    private String Title;
    private String Taxcode;
    private String Address;
    private String Telcode;
    private String Bankname;
    private String Account;
    private String IdReceipt;
    private String Phone;
    private String Email;
    private String Notes;
    private String platform;
    private String accesstokens;
    private String UserCode;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;
    /**
     * idrole is the only role value here. Unlike AppPayingData and AppHangUpData, there is no
     * rolename field.
     */
    private String idrole;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTaxcode() {
        return Taxcode;
    }

    public void setTaxcode(String taxcode) {
        Taxcode = taxcode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTelcode() {
        return Telcode;
    }

    public void setTelcode(String telcode) {
        Telcode = telcode;
    }

    public String getBankname() {
        return Bankname;
    }

    public void setBankname(String bankname) {
        Bankname = bankname;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getIdReceipt() {
        return IdReceipt;
    }

    public void setIdReceipt(String idReceipt) {
        IdReceipt = idReceipt;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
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
}
