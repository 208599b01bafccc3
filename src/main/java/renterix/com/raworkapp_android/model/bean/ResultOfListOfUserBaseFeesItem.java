/*
 * Carries a response envelope of two int codes, a message and a list of UserBaseFeesItem rows.
 * Each row mixes string identifiers and dates, double amounts and ratios, an int period and two
 * boolean flags. Every accessor reads or writes one field directly, with no validation, rounding
 * or parsing, so callers own any arithmetic or date handling.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultOfListOfUserBaseFeesItem {

    /**
     * Field names start with capitals while the accessors are getCode/setCode, so bean
     * introspection reports the property as code, not Code; anything matching by field name sees
     * the capital form instead.
     */
    private int Code;
    private int WsCode;
    private String Msg;
    private List<UserBaseFeesItem> Data;

    /**
     * Returns the stored reference itself, not a copy, so a caller that adds or removes rows
     * changes this object's list; null until setData runs.
     */
    public List<UserBaseFeesItem> getData() {
        return Data;
    }

    public void setData(List<UserBaseFeesItem> data) {
        Data = data;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public int getWsCode() {
        return WsCode;
    }

    public void setWsCode(int wsCode) {
        WsCode = wsCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    /**
     * Static nested row type; a new instance has null strings, 0.0 doubles, period 0 and both
     * flags false.
     */
    public static class UserBaseFeesItem {
        private String idhouse;
        private String address;
        private String idusers;
        private String username;
        private String company;
        /**
         * balance is kept as text, unlike the double amounts below, so summing or comparing it
         * needs parsing by the caller.
         */
        private String balance;
        private String objcode;
        private String objname;
        private String idchild;
        /**
         * Double fields start at 0.0, so a row never given a value cannot be told apart from one
         * set to zero.
         */
        private double taxratio;
        private double baseprice;
        private String mnytype;
        private String baseunit;
        private double basefee;
        private double yearfee;
        /**
         * Plain int with no range check; setPeriod accepts zero or negative values as given.
         */
        private int period;
        /**
         * Both dates are held as strings; nothing here parses or compares them.
         */
        private String studate;
        private String edudate;
        private String idremind;
        private String idexpress;
        /**
         * idremind, idexpress and idformula are plain strings with no link to any other object
         * checked here.
         */
        private String idformula;
        private String remindesc;
        /**
         * chosen and needEdit start false and change only through their setters; isChosen and
         * isNeedEdit give the bean property names chosen and needEdit.
         */
        private boolean chosen;
        private boolean needEdit;

        public String getIdhouse() {
            return idhouse;
        }

        public void setIdhouse(String idhouse) {
            this.idhouse = idhouse;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIdusers() {
            return idusers;
        }

        public void setIdusers(String idusers) {
            this.idusers = idusers;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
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

        public String getIdchild() {
            return idchild;
        }

        public void setIdchild(String idchild) {
            this.idchild = idchild;
        }

        public double getTaxratio() {
            return taxratio;
        }

        public void setTaxratio(double taxratio) {
            this.taxratio = taxratio;
        }

        public double getBaseprice() {
            return baseprice;
        }

        public void setBaseprice(double baseprice) {
            this.baseprice = baseprice;
        }

        /**
         * Stored as a free string, with no set of allowed values checked here.
         */
        public String getMnytype() {
            return mnytype;
        }

        public void setMnytype(String mnytype) {
            this.mnytype = mnytype;
        }

        public String getBaseunit() {
            return baseunit;
        }

        public void setBaseunit(String baseunit) {
            this.baseunit = baseunit;
        }

        public double getBasefee() {
            return basefee;
        }

        public void setBasefee(double basefee) {
            this.basefee = basefee;
        }

        public double getYearfee() {
            return yearfee;
        }

        public void setYearfee(double yearfee) {
            this.yearfee = yearfee;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public String getStudate() {
            return studate;
        }

        public void setStudate(String studate) {
            this.studate = studate;
        }

        public String getEdudate() {
            return edudate;
        }

        public void setEdudate(String edudate) {
            this.edudate = edudate;
        }

        public String getIdremind() {
            return idremind;
        }

        public void setIdremind(String idremind) {
            this.idremind = idremind;
        }

        public String getIdexpress() {
            return idexpress;
        }

        public void setIdexpress(String idexpress) {
            this.idexpress = idexpress;
        }

        public String getIdformula() {
            return idformula;
        }

        public void setIdformula(String idformula) {
            this.idformula = idformula;
        }

        public String getRemindesc() {
            return remindesc;
        }

        public void setRemindesc(String remindesc) {
            this.remindesc = remindesc;
        }

        public boolean isChosen() {
            return chosen;
        }

        public void setChosen(boolean chosen) {
            this.chosen = chosen;
        }

        public boolean isNeedEdit() {
            return needEdit;
        }

        public void setNeedEdit(boolean needEdit) {
            this.needEdit = needEdit;
        }
    }
}
