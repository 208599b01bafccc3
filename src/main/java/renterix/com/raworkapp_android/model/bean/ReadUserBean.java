package renterix.com.raworkapp_android.model.bean;

/**
 * Content of a customer's badge QR code (lower-case keys as in the code).
 */
public class ReadUserBean {

    /**
     * idcustomer : 4GUTI212PK3A30TZ2G153LXU
     * ck : CK01
     * openid : o6_bmjrPTlm6
     * time : 2024-05-01 10:00:00
     */

    private String idcustomer;
    private String ck;
    private String openid;
    private String time;

    public String getIdcustomer() {
        return idcustomer;
    }

    public void setIdcustomer(String idcustomer) {
        this.idcustomer = idcustomer;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
