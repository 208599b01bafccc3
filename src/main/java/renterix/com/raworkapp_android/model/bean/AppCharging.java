/*
 * Holds one charge request as mutable fields: String identifiers, two double amounts and a list of
 * ItemBean rows, each row eight String values. Callers fill it through the setters and read it
 * back through the getters. No method checks, converts or derives a value, so what is set is
 * exactly what is read. Both classes override toString to print every field, and the outer
 * toString prints the item list through the list's own toString, which calls ItemBean.toString on
 * each row for standard List implementations.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class AppCharging {

    /**
     * Builds one line by string concatenation. String fields sit inside single quotes, so a null
     * one prints as 'null'. The two doubles and the list have no quotes, so a null list prints as
     * a bare null. For example, paytotal 12.5 with deratetotal left unset shows as paytotal=12.5,
     * deratetotal=0.0.
     */
    @Override
    public String toString() {
        return "AppCharging{" +
                "idhouse='" + idhouse + '\'' +
                ", idusers='" + idusers + '\'' +
                ", payway='" + payway + '\'' +
                ", paytotal=" + paytotal +
                ", deratetotal=" + deratetotal +
                ", authorize='" + authorize + '\'' +
                ", payman='" + payman + '\'' +
                ", charger='" + charger + '\'' +
                ", mgcode='" + mgcode + '\'' +
                ", notes='" + notes + '\'' +
                ", platform='" + platform + '\'' +
                ", accesstokens='" + accesstokens + '\'' +
                ", UserCode='" + UserCode + '\'' +
                ", Code='" + Code + '\'' +
                ", ck='" + ck + '\'' +
                ", devicecode='" + devicecode + '\'' +
                ", name='" + name + '\'' +
                ", Auth='" + Auth + '\'' +
                ", item=" + item +
                '}';
    }

    private String idhouse;
    private String idusers;
    private String payway;
    /**
     * paytotal and deratetotal are primitive doubles, so an unset amount reads 0.0 and cannot be
     * told apart from an explicit zero. A value such as 0.1 is held as the nearest binary double.
     */
    private double paytotal;
    private double deratetotal;
    private String authorize;
    private String payman;
    private String charger;
    private String mgcode;
    private String notes;
    private String platform;
    private String accesstokens;
    /**
     * UserCode, Code and Auth keep capitalised field names. Their setters assign without this.
     * because the lower-case parameter names differ in case and do not shadow the fields.
     */
    private String UserCode;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;
    /**
     * item is null until setItem is called. The setter keeps the caller's list reference, so later
     * edits to that list show up through getItem and in toString.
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

    public String getCharger() {
        return charger;
    }

    public void setCharger(String charger) {
        this.charger = charger;
    }

    public String getMgcode() {
        return mgcode;
    }

    public void setMgcode(String mgcode) {
        this.mgcode = mgcode;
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
     * A static nested row type, so it can be created without an AppCharging instance. Year and
     * month values are kept as text, so a caller must convert them before any comparison or
     * arithmetic.
     */
    public static class ItemBean  {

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

        /**
         * Prints the four year/month fields first and then objcode, idchild, fdelay and derate, an
         * order that differs from the field declarations. Every value is quoted.
         */
        @Override
        public String toString() {
            return "ItemBean{" +
                    "payyear='" + payyear + '\'' +
                    ", paymonth='" + paymonth + '\'' +
                    ", curyear='" + curyear + '\'' +
                    ", curmonth='" + curmonth + '\'' +
                    ", objcode='" + objcode + '\'' +
                    ", idchild='" + idchild + '\'' +
                    ", fdelay='" + fdelay + '\'' +
                    ", derate='" + derate + '\'' +
                    '}';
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
