/*
 * Holds one page request for an order list: the page number and size, lists of Ck values and role
 * ids, a connection value, and the caller's Platform, session and identity fields. Every field is
 * a plain getter and setter with no checks.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Request body of the supervised order list.
 */
public class RequestListBean {

    /**
     * PageIndex : 1
     * PageSize : 20
     * Ck_list : []
     * Idroles : []
     * Conn : 1001
     * Platform : 1001
     * Accesstokens : 
     * UserCode : U001
     * Ck : CK01
     * Devicecode : 
     * Name : zhangsan
     * Auth : 
     */

    private Integer PageIndex;
    /**
     * PageIndex (above) and PageSize are Integer, not int, so they stay null until set; unboxing a
     * null one into an int throws NullPointerException. Nothing here checks that they are
     * positive. The sample asks for page 1 with 20 rows.
     */
    private Integer PageSize;
    /**
     * Both lists are kept by reference, not copied, so changes the caller makes later show in this
     * body. The sample sends both lists empty.
     */
    private List<String> Ck_list;
    private List<String> Idroles;
    private String Conn;
    private String Platform;
    private String Accesstokens;
    private String UserCode;
    private String Ck;
    private String Devicecode;
    private String Name;
    private String Auth;

    public Integer getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(Integer PageIndex) {
        this.PageIndex = PageIndex;
    }

    public Integer getPageSize() {
        return PageSize;
    }

    public void setPageSize(Integer PageSize) {
        this.PageSize = PageSize;
    }

    public List<String> getCk_list() {
        return Ck_list;
    }

    public void setCk_list(List<String> Ck_list) {
        this.Ck_list = Ck_list;
    }

    public List<String> getIdroles() {
        return Idroles;
    }

    public void setIdroles(List<String> Idroles) {
        this.Idroles = Idroles;
    }

    public String getConn() {
        return Conn;
    }

    public void setConn(String Conn) {
        this.Conn = Conn;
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
