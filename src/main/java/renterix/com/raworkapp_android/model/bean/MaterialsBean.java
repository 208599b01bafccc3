/*
 * Holds one set of values: identifying strings, a service type, four fee amounts and a list of
 * nested MerchandiseBean entries. Each value is read and written through a plain getter and setter
 * pair, with no checks, defaults or derived values. Nothing links the amounts to each other: after
 * setCostfee(10) and setServfee(5), getTotal() still returns 0.0 until setTotal is called.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * 材料信息
 */

public class MaterialsBean {

    private String orderno;
    private String platform;
    private String accesstokens;
    /**
     * A capitalised field whose setter assigns it without this., because the parameter name
     * differs only in case; Code and Auth follow the same pattern.
     */
    private String UserCode;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;
    private String servtype;
    /**
     * The four amounts are primitives, so each reads 0.0 until it is set, and an unset fee cannot
     * be told apart from a real zero.
     */
    private double costfee;
    private double servfee;
    private double otherfee;
    private double total;
    /**
     * Null until setMerchandise is called; getMerchandise then returns that same list object, not
     * a copy.
     */
    private List<MerchandiseBean> merchandise;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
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

    /**
     * String concatenation prints unset strings as "null" and renders merchandise through the
     * list's own toString. The four fee amounts are left out of the output.
     */
    @Override
    public String toString() {
        return "MaterialsBean{" +
                "orderno='" + orderno + '\'' +
                ", platform='" + platform + '\'' +
                ", accesstokens='" + accesstokens + '\'' +
                ", UserCode='" + UserCode + '\'' +
                ", Code='" + Code + '\'' +
                ", ck='" + ck + '\'' +
                ", devicecode='" + devicecode + '\'' +
                ", name='" + name + '\'' +
                ", Auth='" + Auth + '\'' +
                ", servtype='" + servtype + '\'' +
                ", merchandise=" + merchandise +
                '}';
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

    public List<MerchandiseBean> getMerchandise() {
        return merchandise;
    }

    /**
     * Stores the caller's list itself, so later changes made through that reference show up here
     * and in toString.
     */
    public void setMerchandise(List<MerchandiseBean> merchandise) {
        this.merchandise = merchandise;
    }

    public double getCostfee() {
        return costfee;
    }

    public void setCostfee(double costfee) {
        this.costfee = costfee;
    }

    public double getServfee() {
        return servfee;
    }

    public void setServfee(double servfee) {
        this.servfee = servfee;
    }

    public double getOtherfee() {
        return otherfee;
    }

    public void setOtherfee(double otherfee) {
        this.otherfee = otherfee;
    }

    public double getTotal() {
        return total;
    }

    /**
     * Overwrites total directly; no check ties it to costfee, servfee or otherfee.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * One entry of the merchandise list: string identifiers, a name, six double amounts (how,
     * startprice, servprice, sprice, costprice and cprice), a baseunit string, a boolean flag, and
     * the immage and mercimg strings, all stored unchanged.
     */
    public static class MerchandiseBean {

        private String idmerc;
        private String idservice;
        private String name;
        private double how;
        private double startprice;
        private double servprice;
        private double sprice;
        private double costprice;
        private double cprice;
        private String baseunit;
        /**
         * A primitive flag that is false until set, read through isPersonally under the JavaBeans
         * boolean getter convention.
         */
        private boolean personally;
        private String immage;
        private String mercimg;

        public String getImmage() {
            return immage;
        }

        public void setImmage(String immage) {
            this.immage = immage;
        }

        public String getMercimg() {
            return mercimg;
        }

        public void setMercimg(String mercimg) {
            this.mercimg = mercimg;
        }

        public String getIdmerc() {
            return idmerc;
        }

        public void setIdmerc(String idmerc) {
            this.idmerc = idmerc;
        }

        public String getIdservice() {
            return idservice;
        }

        public void setIdservice(String idservice) {
            this.idservice = idservice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getHow() {
            return how;
        }

        public void setHow(double how) {
            this.how = how;
        }

        public double getStartprice() {
            return startprice;
        }

        public void setStartprice(double startprice) {
            this.startprice = startprice;
        }

        public double getServprice() {
            return servprice;
        }

        public void setServprice(double servprice) {
            this.servprice = servprice;
        }

        public double getSprice() {
            return sprice;
        }

        public void setSprice(double sprice) {
            this.sprice = sprice;
        }

        public double getCostprice() {
            return costprice;
        }

        public boolean isPersonally() {
            return personally;
        }

        public void setPersonally(boolean personally) {
            this.personally = personally;
        }

        public void setCostprice(double costprice) {
            this.costprice = costprice;
        }

        public double getCprice() {
            return cprice;
        }

        public void setCprice(double cprice) {
            this.cprice = cprice;
        }

        public String getBaseunit() {
            return baseunit;
        }

        public void setBaseunit(String baseunit) {
            this.baseunit = baseunit;
        }

        /**
         * Lists every field except immage and mercimg; doubles print in Java's default form, for
         * example 2.0 rather than 2.
         */
        @Override
        public String toString() {
            return "MerchandiseBean{" +
                    "idmerc='" + idmerc + '\'' +
                    ", idservice='" + idservice + '\'' +
                    ", name='" + name + '\'' +
                    ", how=" + how +
                    ", startprice=" + startprice +
                    ", servprice=" + servprice +
                    ", sprice=" + sprice +
                    ", costprice=" + costprice +
                    ", cprice=" + cprice +
                    ", baseunit='" + baseunit + '\'' +
                    ", personally=" + personally +
                    '}';
        }
    }
}
