/*
 * Collects the filters of a list query: one node or several, a service type, a worker, a keyword,
 * a start and end date, paging, Ck and role lists, and the same client and user fields as
 * ServiceActivities. Each value is stored as given, with no check on ranges or on how fields
 * combine.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Request body of a work order list (filters and page).
 */
public class ServiceListBean {

    /**
     * Node : BEGIN
     * Nodes : []
     * Servtype : 维修
     * Worker : S001
     * Keyword : 
     * Stdate : 2024-05-01
     * Endate : 2024-05-31
     * PageIndex : 1
     * PageSize : 20
     * Ck_list : []
     * Idroles : []
     * Idrole : R01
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

    private String Node;
    /**
     * Node and Nodes are set separately, so a caller can fill one, both or neither, and this class
     * does not keep them consistent. The same holds for Ck with Ck_list and for Idrole with
     * Idroles.
     */
    private List<String> Nodes;
    private String Servtype;
    private String Worker;
    private String Keyword;
    /**
     * Stdate and Endate are date text. Nothing here checks that Stdate does not fall after Endate.
     */
    private String Stdate;
    private String Endate;
    /**
     * PageIndex and PageSize are Integer rather than int, so each is null when unset instead of
     * defaulting to 0. The sample sets PageIndex 1 and PageSize 20.
     */
    private Integer PageIndex;
    private Integer PageSize;
    /**
     * Ck_list and Idroles are held by reference; their getters return these same lists, not
     * copies.
     */
    private List<String> Ck_list;
    private List<String> Idroles;
    private String Idrole;
    private String Terminal;
    /**
     * Version is text here, as in ServiceActivities, not an int as in UpDataBean.
     */
    private String Version;
    private String Platform;
    private String Accesstokens;
    private String UserCode;
    private String Ck;
    private String Devicecode;
    private String Name;
    private String Auth;

    public String getNode() {
        return Node;
    }

    public void setNode(String Node) {
        this.Node = Node;
    }

    public List<String> getNodes() {
        return Nodes;
    }

    public void setNodes(List<String> Nodes) {
        this.Nodes = Nodes;
    }

    public String getServtype() {
        return Servtype;
    }

    public void setServtype(String Servtype) {
        this.Servtype = Servtype;
    }

    public String getWorker() {
        return Worker;
    }

    public void setWorker(String Worker) {
        this.Worker = Worker;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String Keyword) {
        this.Keyword = Keyword;
    }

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

    /**
     * Returns null if PageIndex was never set, and unboxing that null into an int would throw a
     * NullPointerException.
     */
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

    public String getIdrole() {
        return Idrole;
    }

    public void setIdrole(String Idrole) {
        this.Idrole = Idrole;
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
