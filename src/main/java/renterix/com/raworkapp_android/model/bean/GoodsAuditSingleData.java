/*
 * Holds a flat set of String fields and one boolean, with only getters and setters and no toString
 * override, so printing an instance shows Object's default text. Every String starts null and
 * auditpass starts false, so an instance that never received setAuditpass(true) reads as not
 * passed.
 */
package renterix.com.raworkapp_android.model.bean;

public class GoodsAuditSingleData {

    /**
     * Code is a String here, unlike the int Code in the other beans shown, so comparisons must use
     * equals rather than ==.
     */
    private String Code;        //参数校验码
    private String UserCode;    //用户名称
    private String idapply;     //申请流水号
    private boolean auditpass;  //是否同意
    private String comment;     //说明
    private String accesstokens;//Access_Token
    private String devicecode;  //设备唯一识别码
    /**
     * name has no format or length rule; it is stored and returned exactly as given, null
     * included.
     */
    private String name;
    private String Auth;        //认证签名字符串
    private String conn;        //连接方式
    private String ck;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getIdapply() {
        return idapply;
    }

    public void setIdapply(String idapply) {
        this.idapply = idapply;
    }

    public boolean isAuditpass() {
        return auditpass;
    }

    /**
     * Takes a primitive boolean, so only true or false can be stored, never a null or unknown
     * state.
     */
    public void setAuditpass(boolean auditpass) {
        this.auditpass = auditpass;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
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

    public String getConn() {
        return conn;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }
}
