/*
 * Carries the filter and paging fields of a leave application list request together with the
 * caller's role, platform, token, user, project, device and name. The date range travels as two
 * strings and the page as two ints; nothing here checks that Stime comes before Etime or that the
 * page values are positive.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Request body of the leave application list.
 */
public class ApplyForLeaveData {

    /**
     * Typecode : 01
     * Stime : 2024-05-01
     * Etime : 2024-05-31
     * Nextnode : 
     * PageIndex : 1
     * PageSize : 20
     * Idrole : R01
     * Platform : 1001
     * Accesstokens : 
     * UserCode : U001
     * Ck : CK01
     * Devicecode : 
     * Name : zhangsan
     * Auth : 
     */

    private String Typecode;
    /**
     * Stime and Etime are date text, "2024-05-01" and "2024-05-31" in the sample, sent as given
     * with no parsing.
     */
    private String Stime;
    private String Etime;
    /**
     * Nextnode is empty in the sample; it is a plain String with no default, so an unset value is
     * null, not empty.
     */
    private String Nextnode;
    /**
     * PageIndex and PageSize are primitive ints, so an unset page reads as 0; the sample uses
     * PageIndex 1 and PageSize 20, so callers must set both explicitly.
     */
    private int PageIndex;
    private int PageSize;
    /**
     * This body has Idrole but no Code field, unlike AppTmpChargeMutilData, so filling it from a
     * charge request skips Code.
     */
    private String Idrole;
    private String Platform;
    private String Accesstokens;
    private String UserCode;
    private String Ck;
    private String Devicecode;
    private String Name;
    private String Auth;

    public String getTypecode() {
        return Typecode;
    }

    public void setTypecode(String Typecode) {
        this.Typecode = Typecode;
    }

    public String getStime() {
        return Stime;
    }

    public void setStime(String Stime) {
        this.Stime = Stime;
    }

    public String getEtime() {
        return Etime;
    }

    public void setEtime(String Etime) {
        this.Etime = Etime;
    }

    public String getNextnode() {
        return Nextnode;
    }

    public void setNextnode(String Nextnode) {
        this.Nextnode = Nextnode;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public String getIdrole() {
        return Idrole;
    }

    public void setIdrole(String Idrole) {
        this.Idrole = Idrole;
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
