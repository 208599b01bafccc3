/*
 * Holds one flat record with no nested type and no logic. service, material, others and payment
 * are doubles, and every other field is a String. Each getter returns its field and each setter
 * overwrites it. Code and Auth are Strings here, so any check against them compares text, not
 * ints.
 */
package renterix.com.raworkapp_android.model.bean;

public class ServiceChargeBean {

    /**
     * orderno : X18111341
     * idhouse : 7
     * idusers : 13800000000
     * authorize : 203AAV
     * payman : 示例用户
     * notes :
     * service : 180
     * material : 20
     * others : 5
     * payment : 205
     * nextnode : 2
     * terminal : AUS2XW
     * version :
     * idrole : 203
     * platform : PLATFORM_PLACEHOLDER
     * accesstokens : ACCESS_TOKEN_PLACEHOLDER
     * UserCode : USR181113141120504
     * Code : 200
     * ck : CK_PLACEHOLDER
     * devicecode : DEVICE_CODE_PLACEHOLDER
     * name : 203AAV
     * Auth : 200
     */

    private String orderno;
    /**
     * idhouse and idusers are Strings even when their content is numeric, so leading zeros and
     * long digit runs are kept exactly as written.
     */
    private String idhouse;
    private String idusers;
    private String authorize;
    private String payman;
    /**
     * notes may be an empty string, as in the example, which is distinct from null.
     */
    private String notes;
    /**
     * The four amounts are stored independently, and setPayment does not add up service, material
     * and others. In the example, 180 + 20 + 5 gives 205, matching its payment. A caller that
     * wants that match must set payment to the sum itself.
     */
    private double service;
    private double material;
    private double others;
    /**
     * payment is a double, so adding decimal amounts like 0.1 and 0.2 gives 0.30000000000000004.
     * Round it before showing or comparing it.
     */
    private double payment;
    private String nextnode;
    private String terminal;
    private String version;
    private String idrole;
    private String platform;
    private String accesstokens;
    private String UserCode;
    /**
     * Code is a String in this class, unlike the int Code in the neighbouring response beans.
     */
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;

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

    public String getIdrole() {
        return idrole;
    }

    public void setIdrole(String idrole) {
        this.idrole = idrole;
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

    /**
     * The parameter differs from the field only in case. Java names are case sensitive, so
     * UserCode = userCode assigns the field without needing this.
     */
    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getCode() {
        return Code;
    }

    /**
     * Same pattern as setUserCode: the capitalised Code is the field and the lower-case code is
     * the parameter.
     */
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

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }
}
