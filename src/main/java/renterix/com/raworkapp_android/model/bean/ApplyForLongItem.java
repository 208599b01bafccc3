/*
 * Carries the date range, validity filter and paging of a long-term customer list request, plus
 * the caller's platform, token, user, project, device and name. Dates and the filter are strings
 * sent as given, and the page fields are ints with no range checks.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Request body of the long-term customer list.
 */
public class ApplyForLongItem {

    /**
     * Stdate : 2024-01-01
     * Endate : 2024-12-31
     * Valid : 1
     * PageIndex : 1
     * PageSize : 20
     * Platform : 1001
     * Accesstokens : 
     * UserCode : U001
     * Ck : CK01
     * Devicecode : 
     * Name : zhangsan
     * Auth : 
     */

    private String Stdate;
    /**
     * Stdate and Endate are spelled differently from Stime and Etime in ApplyForLeaveData, so the
     * two beans can't share setters by name.
     */
    private String Endate;
    /**
     * Valid is a String, "1" in the sample, not an int or boolean.
     */
    private String Valid;
    /**
     * An unset PageIndex or PageSize reads as 0, since both are primitive ints.
     */
    private int PageIndex;
    private int PageSize;
    /**
     * This body has no Idrole field, unlike ApplyForLeaveData.
     */
    private String Platform;
    private String Accesstokens;
    private String UserCode;
    private String Ck;
    private String Devicecode;
    private String Name;
    private String Auth;

    public String getStdate() {
        return Stdate;
    }

    public void setStdate(String Stdate) {
        this.Stdate = Stdate;
    }

    public String getEndate() {
        return Endate;
    }

    public void setEndate(String Endate) {
        this.Endate = Endate;
    }

    public String getValid() {
        return Valid;
    }

    public void setValid(String Valid) {
        this.Valid = Valid;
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
