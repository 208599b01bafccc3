/*
 * Carries a response whose Data lists GoodsModel entries, each mixing string fields with three
 * double fields. Values pass straight through setters and getters. No computation links the
 * numbers, so any total or balance must be worked out by the caller.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * function：物品列表
 */
public class ResultOfListOfGoodsModel {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until setData is called; the same list reference is stored and returned.
     */
    private List<GoodsModel> Data;

    public List<GoodsModel> getData() {
        return Data;
    }

    public void setData(List<GoodsModel> Data) {
        this.Data = Data;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getWsCode() {
        return WsCode;
    }

    public void setWsCode(int WsCode) {
        this.WsCode = WsCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public static class GoodsModel {

        private String idgoods;
        private String material;
        private String mtype;
        /**
         * price, surplus and curfee are primitive doubles, so an entry that never had them set
         * reads as 0.0, which cannot be told apart from a real zero. Being binary doubles, a value
         * such as 0.1 is held only approximately, so sums of several prices may show rounding
         * noise.
         */
        private double price;
        private double surplus;
        private double curfee;
        private String notes;
        private String unitname;

        /**
         * The accessors for idtype come before its field declaration; Java allows this, and idtype
         * behaves like the other string fields.
         */
        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        private String idtype;

        public String getIdgoods() {
            return idgoods;
        }

        public void setIdgoods(String idgoods) {
            this.idgoods = idgoods;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getMtype() {
            return mtype;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getUnitname() {
            return unitname;
        }

        public void setUnitname(String unitname) {
            this.unitname = unitname;
        }

        public double getSurplus() {
            return surplus;
        }

        public void setSurplus(double surplus) {
            this.surplus = surplus;
        }

        public double getCurfee() {
            return curfee;
        }

        public void setCurfee(double curfee) {
            this.curfee = curfee;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }
    }
}
