/*
 * Holds the fields of one appoint request as plain strings: the order and its next node, the
 * chosen worker and role, and the caller's terminal, platform, session and user details. The
 * caller fills it through the setters before sending. Nothing here checks or defaults a value, so
 * any field left unset stays null.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Request body that appoints a worker to an order (SendSing).
 */
public class AppAppointData {

    /**
     * Orderno : X18082854
     * Nextnode : ASSIGN
     * Servtype : 维修
     * Workerid : S001
     * Workername : 李师傅
     * Roleid : R01
     * Idrole : R01
     * Rolename : 维修工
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
    private String Nextnode;
    private String Servtype;
    /**
     * Workerid and Workername describe the worker being appointed; in the sample they match
     * Idstaff and Staffname of AllWorkersBean.
     */
    private String Workerid;
    private String Workername;
    /**
     * Roleid and Idrole are separate fields that carry the same value in the sample, so each must
     * be set on its own.
     */
    private String Roleid;
    private String Idrole;
    private String Rolename;
    /**
     * Terminal, Version and Platform are text even where the sample value is numeric.
     */
    private String Terminal;
    private String Version;
    private String Platform;
    /**
     * The fields from Accesstokens to Auth are stored exactly as set; the class neither trims nor
     * validates them.
     */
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

    public String getWorkerid() {
        return Workerid;
    }

    public void setWorkerid(String Workerid) {
        this.Workerid = Workerid;
    }

    public String getWorkername() {
        return Workername;
    }

    public void setWorkername(String Workername) {
        this.Workername = Workername;
    }

    public String getRoleid() {
        return Roleid;
    }

    public void setRoleid(String Roleid) {
        this.Roleid = Roleid;
    }

    public String getIdrole() {
        return Idrole;
    }

    public void setIdrole(String Idrole) {
        this.Idrole = Idrole;
    }

    public String getRolename() {
        return Rolename;
    }

    public void setRolename(String Rolename) {
        this.Rolename = Rolename;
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

    /**
     * Name is a plain string beside Workername, and nothing here ties the two together.
     */
    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAuth() {
        return Auth;
    }

    /**
     * This is the last accessor. There is no equals, hashCode or toString, so two bodies compare
     * by identity and print as an object reference.
     */
    public void setAuth(String Auth) {
        this.Auth = Auth;
    }
}
