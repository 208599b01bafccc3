/*
 * Holds user, device and project details meant to be sent to the server. Every field is private
 * and has only a setter, so the shown code gives no way to read a value back once it is set.
 * Nothing is checked or converted on the way in.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * 传递给服务器的userinfoBean
 */

public class UpdUserInfoBean {

    /**
     * ck : 传递的内容：使用3DES加密
     * conn :
     * accesstokens :
     * UserCode : 用户账户
     * devicecode : 设备ID
     * idusers : 用户ID
     * idhouse : 施工ID
     * address : 施工地址
     * forbuild : 施工面积
     * idhpro : 施工客户ID
     * pright : 施工项目ID
     * curpro : 当前开展项目ID
     * mappro : 注册项目
     * stdate : 系统起始时间
     * endate : 系统结束时间
     * username : 用户名
     */

    private String ck;
    private String conn;
    private String accesstokens;
    /**
     * The field keeps its capital U, and the setter's parameter uses the same name, so the
     * assignment needs this.UserCode to reach the field rather than the parameter.
     */
    private String UserCode;
    private String devicecode;
    private String idusers;
    private String idhouse;
    private String address;
    /**
     * This is the only numeric field. If it is never set it stays 0.0, while every String field
     * stays null.
     */
    private double forbuild;
    private String idhpro;
    private String pright;
    private String curpro;
    private String mappro;
    /**
     * The start and end dates are stored as plain text. No format is parsed or checked here, so
     * whatever string the caller passes is kept as is.
     */
    private String stdate;
    private String endate;
    private String username;

    public void setCk(String ck) {
        this.ck = ck;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public void setIdusers(String idusers) {
        this.idusers = idusers;
    }

    public void setIdhouse(String idhouse) {
        this.idhouse = idhouse;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setForbuild(double forbuild) {
        this.forbuild = forbuild;
    }

    public void setIdhpro(String idhpro) {
        this.idhpro = idhpro;
    }

    public void setPright(String pright) {
        this.pright = pright;
    }

    public void setCurpro(String curpro) {
        this.curpro = curpro;
    }

    public void setMappro(String mappro) {
        this.mappro = mappro;
    }

    public void setStdate(String stdate) {
        this.stdate = stdate;
    }

    public void setEndate(String endate) {
        this.endate = endate;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
