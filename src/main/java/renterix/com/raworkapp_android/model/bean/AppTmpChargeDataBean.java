/*
 * Request body for recording a temporary charge. It holds the house, the handler, the authorizer,
 * the charged object's code and name, the amount, the payer and notes, followed by the session
 * fields shared with the other request beans here. Values pass straight through the setters and
 * getters with no checks, and nothing is derived from anything else.
 */
package renterix.com.raworkapp_android.model.bean;

public class AppTmpChargeDataBean {
    private String idhouse;//":"1-1-45-1",//业主房屋ID
    /**
     * idusers and payman are separate fields. The sample gives both the same id and uses it for
     * UserCode too, but nothing here ties the three together.
     */
    private String idusers;//":"EB9532AC-A69F-4644-63B0-40496FDF3FD6",//经手人编号
    private String authorize;//":"张三",//授权人
    /**
     * objcode and objname are independent Strings. The sample fills both with the house id, yet
     * neither is derived from idhouse.
     */
    private String objcode;//":"1-1-45-1",//缴费对象编号
    private String objname;//":"1-1-45-1",//缴费对象名称
    /**
     * paytotal is a double even though the sample shows a quoted "1000". Setting 1000 stores
     * 1000.0, and the field reads 0.0 until set.
     */
    private double paytotal;//":"1000",//订单金额
    private String payman;//":"EB9532AC-A69F-4644-63B0-40496FDF3FD6",//缴费人编号
    private String notes;//":"",//备注
    /**
     * The session fields from here down (platform through Auth) match the same-named fields in
     * AppTaskShareData and ApplyByFlow one for one.
     */
    private String platform;//":"Android",//终端平台
    private String accesstokens;//":"",//
    private String UserCode;//":"EB9532AC-A69F-4644-63B0-40496FDF3FD6",//用户ID
    private String Code;//":"",//小区商户编号
    private String ck;//":"",//连接字符串名称
    private String devicecode;//":"",//设备编号
    private String name;//":"",//
    private String Auth;//":""//用户认证信息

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

    public String getObjcode() {
        return objcode;
    }

    public void setObjcode(String objcode) {
        this.objcode = objcode;
    }

    public String getObjname() {
        return objname;
    }

    public void setObjname(String objname) {
        this.objname = objname;
    }

    public double getPaytotal() {
        return paytotal;
    }

    public void setPaytotal(double paytotal) {
        this.paytotal = paytotal;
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
}
