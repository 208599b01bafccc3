/*
 * Holds one payment submission as mutable fields. It has String identifiers for house, user,
 * order, role and session, four double amounts, and the nextnode, terminal, version, servtype and
 * platform Strings. Every member is a getter or setter that stores or returns its field unchanged,
 * so the class neither sums the amounts nor checks that they agree. There is no toString or equals
 * override, so two instances holding the same values are not equal.
 */
package renterix.com.raworkapp_android.model.bean;

public class AppPayingData {

    private String idhouse;
    private String idusers;
    private String orderno;
    private String authorize;
    private String payman;
    private String notes;
    private String ck;
    /**
     * Code, Auth and UserCode are capitalised fields whose setters assign without this., since the
     * lower-case parameters do not shadow them.
     */
    private String Code;
    private String idrole;
    private String rolename;
    private String devicecode;
    private String accesstokens;
    private String name;
    private String Auth;
    private String UserCode;
    /**
     * The four amounts are primitive doubles, so an unset one reads 0.0. Nothing ties payment to
     * the other three. For example, service 30.0, material 15.5 and others 0 add up to 45.5, but
     * payment holds 45.5 only if a caller sets it to that value.
     */
    private double service;
    private double material;
    private double others;
    private double payment;
    private String nextnode;
    private String terminal;
    private String version;
    private String servtype;
    private String platform;

    /**
     * orderno's accessors come first although the field is declared third. Member order has no
     * effect on behaviour.
     */
    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getIdhouse() {
        return idhouse;
    }

    public void setIdhouse(String idhouse) {
        this.idhouse = idhouse;
    }

    public String getIdusers() {
        return idusers;
    }

    public void setIdusers(String idusers) {
        this.idusers = idusers;
    }

    public String getAuthorize() {
        return authorize;
    }

    public void setAuthorize(String authorize) {
        this.authorize = authorize;
    }

    public String getPayman() {
        return payman;
    }

    public void setPayman(String payman) {
        this.payman = payman;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public double getService() {
        return service;
    }

    public void setService(double service) {
        this.service = service;
    }

    public double getMaterial() {
        return material;
    }

    public void setMaterial(double material) {
        this.material = material;
    }

    public double getOthers() {
        return others;
    }

    public void setOthers(double others) {
        this.others = others;
    }

    public double getPayment() {
        return payment;
    }

    public void setPayment(double payment) {
        this.payment = payment;
    }

    public String getNextnode() {
        return nextnode;
    }

    public void setNextnode(String nextnode) {
        this.nextnode = nextnode;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getServtype() {
        return servtype;
    }

    public void setServtype(String servtype) {
        this.servtype = servtype;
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

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }
}
