/*
 * Holds a request that moves an order on with a written reason. It carries the order number, the
 * step it goes to, the service type and Reason, then the caller's terminal, version, platform,
 * session and identity fields. Each field has a plain getter and setter with no checks. Apart from
 * Reason, it has the same fields in the same order as InviteBean, which sends a Staffs list
 * instead.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Request body that raises (upgrades) an order with a reason.
 */
public class ReportBean {

    /**
     * Orderno : X18082854
     * Nextnode : INSTRUCT
     * Servtype : 维修
     * Reason : 需要领导批示
     * Terminal : android
     * Version : 20180831
     * Platform : 1001
     * Accesstokens : 
     * UserCode : U001
     * Ck : CK01
     * Devicecode : 
     * Name : zhangsan
     * Auth : 
     */

    private String Orderno;
    /**
     * The sample sets Nextnode to INSTRUCT, where InviteBean's sample has BEGIN, so this one field
     * carries different values for different requests.
     */
    private String Nextnode;
    private String Servtype;
    /**
     * Reason is free text. It is stored as given, with no length or blank check, and a null stays
     * null.
     */
    private String Reason;
    private String Terminal;
    /**
     * Version is a plain string with no format check, like the Version field of SampleBean's rows.
     */
    private String Version;
    private String Platform;
    private String Accesstokens;
    private String UserCode;
    private String Ck;
    private String Devicecode;
    private String Name;
    private String Auth;

    public String getOrderno() {
        return Orderno;
    }

    public void setOrderno(String Orderno) {
        this.Orderno = Orderno;
    }

    public String getNextnode() {
        return Nextnode;
    }

    public void setNextnode(String Nextnode) {
        this.Nextnode = Nextnode;
    }

    public String getServtype() {
        return Servtype;
    }

    public void setServtype(String Servtype) {
        this.Servtype = Servtype;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public String getTerminal() {
        return Terminal;
    }

    public void setTerminal(String Terminal) {
        this.Terminal = Terminal;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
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
