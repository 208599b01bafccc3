/*
 * Holds a response of two int codes, a message and a list of AreaObjItem records. Each record
 * stores identifiers, descriptions, two doubles and four boolean flags, each with a getter and
 * setter. Nothing is computed or validated. Data is null until set, and getData returns that same
 * list. The boolean flags use is-prefixed getters, so code must call isChosen and similar instead
 * of a get-prefixed name.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ListOfAreaObjBean {
    private int Code;
    /**
     * The fields are declared in a different order from the other response beans (Code, Data, Msg,
     * WsCode). This changes nothing when the bean is used, because each field is reached only
     * through its own accessor.
     */
    private List<AreaObjItem> Data;
    private String Msg;
    private int WsCode;

    public List<AreaObjItem> getData() {
        return Data;
    }

    public void setData(List<AreaObjItem> data) {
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
     * Strings start null, taxratio and baseprice start at 0.0, and every flag starts false.
     */
    public static class AreaObjItem {

        private String idarea;
        private String objcode;
        private String objname;
        /**
         * taxratio and baseprice are stored as given, and no method here multiplies or otherwise
         * combines them.
         */
        private double taxratio;
        private double baseprice;
        private String baseunit;
        private String idremind;
        private String remindesc;
        private String idexpress;
        private String dcomment;
        private String idformula;
        private String fcomment;
        /**
         * The four flags are primitive booleans, so a value that was never set reads as false and
         * can't be told apart from an explicit false.
         */
        private boolean objtype;
        private boolean foregift;
        private boolean regulate;
        /**
         * Setting chosen on an item taken from getData also changes that item inside this bean's
         * list, because the list holds the same objects.
         */
        private boolean chosen;

        public String getIdarea() {
            return idarea;
        }

        public void setIdarea(String idarea) {
            this.idarea = idarea;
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

        public String getBaseunit() {
            return baseunit;
        }

        public void setBaseunit(String baseunit) {
            this.baseunit = baseunit;
        }

        public String getIdremind() {
            return idremind;
        }

        public void setIdremind(String idremind) {
            this.idremind = idremind;
        }

        public String getRemindesc() {
            return remindesc;
        }

        public void setRemindesc(String remindesc) {
            this.remindesc = remindesc;
        }

        public String getIdexpress() {
            return idexpress;
        }

        public void setIdexpress(String idexpress) {
            this.idexpress = idexpress;
        }

        public String getDcomment() {
            return dcomment;
        }

        public void setDcomment(String dcomment) {
            this.dcomment = dcomment;
        }

        public String getIdformula() {
            return idformula;
        }

        public void setIdformula(String idformula) {
            this.idformula = idformula;
        }

        public String getFcomment() {
            return fcomment;
        }

        public void setFcomment(String fcomment) {
            this.fcomment = fcomment;
        }

        public boolean isObjtype() {
            return objtype;
        }

        public void setObjtype(boolean objtype) {
            this.objtype = objtype;
        }

        public boolean isForegift() {
            return foregift;
        }

        public void setForegift(boolean foregift) {
            this.foregift = foregift;
        }

        public boolean isRegulate() {
            return regulate;
        }

        public void setRegulate(boolean regulate) {
            this.regulate = regulate;
        }

        public boolean isChosen() {
            return chosen;
        }

        public void setChosen(boolean chosen) {
            this.chosen = chosen;
        }
    }
}
