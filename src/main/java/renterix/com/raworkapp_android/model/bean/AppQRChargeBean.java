/*
 * Holds a charge payload shaped like AppCharging but without its authorize, charger and mgcode
 * fields. Like AppCharging it has a header of String identifiers, two double amounts and a list of
 * ItemBean rows. All members are plain getters and setters, and neither this class nor its
 * ItemBean has a toString, so printing gives the default Object text. The two ItemBean classes are
 * distinct types, so a List of one cannot be assigned to the other, and moving data between them
 * means copying each field.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class AppQRChargeBean {

    private String Auth;
    private String Code;
    private String UserCode;
    private String idhouse;
    private String idusers;
    private String payway;
    /**
     * paytotal and deratetotal are primitive doubles, so an unset amount reads 0.0. No method
     * relates the two amounts or checks them against the item rows.
     */
    private double paytotal;
    private double deratetotal;
    private String payman;
    private String notes;
    private String platform;
    private String accesstokens;
    private String ck;
    private String devicecode;
    private String name;
    /**
     * item is null until setItem is called and holds the caller's list reference rather than a
     * copy.
     */
    private List<ItemBean> item;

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

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public double getPaytotal() {
        return paytotal;
    }

    public void setPaytotal(double paytotal) {
        this.paytotal = paytotal;
    }

    public double getDeratetotal() {
        return deratetotal;
    }

    public void setDeratetotal(double deratetotal) {
        this.deratetotal = deratetotal;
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

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    /**
     * Has the same eight String fields as AppCharging.ItemBean, but its accessors run in
     * declaration-like order and it has no toString. Year and month values are text, so a caller
     * converts them before comparing or doing arithmetic.
     */
    public static class ItemBean {

        private String objcode;
        private String idchild;
        private String fdelay;
        private String derate;
        private String payyear;
        private String paymonth;
        private String curyear;
        private String curmonth;

        public String getPayyear() {
            return payyear;
        }

        public void setPayyear(String payyear) {
            this.payyear = payyear;
        }

        public String getPaymonth() {
            return paymonth;
        }

        public void setPaymonth(String paymonth) {
            this.paymonth = paymonth;
        }

        public String getCuryear() {
            return curyear;
        }

        public void setCuryear(String curyear) {
            this.curyear = curyear;
        }

        public String getCurmonth() {
            return curmonth;
        }

        public void setCurmonth(String curmonth) {
            this.curmonth = curmonth;
        }

        public String getObjcode() {
            return objcode;
        }

        public void setObjcode(String objcode) {
            this.objcode = objcode;
        }

        public String getIdchild() {
            return idchild;
        }

        public void setIdchild(String idchild) {
            this.idchild = idchild;
        }

        public String getFdelay() {
            return fdelay;
        }

        public void setFdelay(String fdelay) {
            this.fdelay = fdelay;
        }

        public String getDerate() {
            return derate;
        }

        public void setDerate(String derate) {
            this.derate = derate;
        }
    }
}
