/*
 * Holds the fields of one invite request: the order and its next step (Orderno, Nextnode,
 * Servtype), the staff to invite as a list of StaffsBean, and the caller's terminal, session and
 * identity fields from Terminal to Auth. Each field has a plain getter and setter with no checks,
 * so null or blank values pass through as given. The field names keep the exact spelling and case
 * of the keys in the sample above. ReportBean has the same order and caller fields, with a Reason
 * where this class has Staffs.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Request body inviting staff to help on an order.
 */
public class InviteBean {

    /**
     * Orderno : X18082854
     * Nextnode : BEGIN
     * Servtype : 维修
     * Staffs : [{"Staffid":"S002","Staffname":"赵师傅"}]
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
     * setStaffs stores the caller's list itself, not a copy, and getStaffs returns that same list.
     * Adding to the list later therefore changes this body too. Null and an empty list are both
     * kept as given.
     */
    private List<StaffsBean> Staffs;
    private String Terminal;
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

    public List<StaffsBean> getStaffs() {
        return Staffs;
    }

    public void setStaffs(List<StaffsBean> Staffs) {
        this.Staffs = Staffs;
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

    /**
     * One entry of Staffs: an id and a display name, kept as strings with no check that they
     * belong together.
     */
    public static class StaffsBean {
        /**
         * Staffid : S002
         * Staffname : 赵师傅
         */

        private String Staffid;
        private String Staffname;

        public String getStaffid() {
            return Staffid;
        }

        public void setStaffid(String Staffid) {
            this.Staffid = Staffid;
        }

        public String getStaffname() {
            return Staffname;
        }

        public void setStaffname(String Staffname) {
            this.Staffname = Staffname;
        }
    }
}
