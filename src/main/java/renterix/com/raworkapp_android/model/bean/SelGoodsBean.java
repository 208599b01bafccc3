/*
 * Holds a response whose Data is a list of goods rows, alongside the int Code, the int WsCode and
 * the String Msg. Each accessor only reads or writes its field, so the class does no validation,
 * copying or totals. Any sums over exprice, surplus or num have to be computed by whoever reads
 * the list. getData returns the same List object that setData stored, so changes made through it
 * show up in this bean.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class SelGoodsBean {

    /**
     * Data : [{"idtype":"4XR2SG13BZ34H40G4B8W89N2A","idgoods":"4XSP7G889Z3D2530DH100OLH","material":"玻璃门五金（拉手、合页）","mtype":"玻璃门五金（拉手、合页）","exprice":35.1,"unitname":"门","surplus":0,"num":0,"spnum":"64D14CFC-E186-48D1-BB74-F32060F149E2"},{"idtype":"4XR2SG13BZ34H40G4B8W89N2A","idgoods":"4XSP8QK49Z3EA5OYDH100OLH","material":"玻璃门","mtype":"全封闭玻璃门","exprice":157.81,"unitname":"㎡","surplus":0,"num":0,"spnum":"64D14CFC-E186-48D1-BB74-F32060F149E2"},{"idtype":"4XR2SG13BZ34H40G4B8W89N2A","idgoods":"4XSP8QKW9Z3EADEIDH100OLH","material":"玻璃门","mtype":"虚封闭玻璃门","exprice":157.81,"unitname":"㎡","surplus":0,"num":0,"spnum":"64D14CFC-E186-48D1-BB74-F32060F149E2"}]
     * Code : 200
     * WsCode : 2000
     * Msg : 100200060:成功
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data may be null or empty, since no default list is created here. Code that loops over
     * getData should handle both cases.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One goods row. Prices and quantities use different numeric types, so take care when
     * combining them.
     */
    public static class DataBean {
        /**
         * idtype : 4XR2SG13BZ34H40G4B8W89N2A
         * idgoods : 4XSP7G889Z3D2530DH100OLH
         * material : 玻璃门五金（拉手、合页）
         * mtype : 玻璃门五金（拉手、合页）
         * exprice : 35.1
         * unitname : 门
         * surplus : 0
         * num : 0
         * spnum : 64D14CFC-E186-48D1-BB74-F32060F149E2
         */

        private String idtype;
        private String idgoods;
        private String material;
        private String mtype;
        /**
         * exprice and surplus are doubles, so a price like 35.1 is stored in binary floating
         * point. Sums over several rows can show small rounding differences.
         */
        private double exprice;
        private String unitname;
        private double surplus;
        /**
         * num is an int while surplus is a double; mixing them in arithmetic promotes num to
         * double.
         */
        private int num;
        /**
         * spnum is a plain String, and several rows can carry the same value, as in the example
         * above where all three rows share one.
         */
        private String spnum;

        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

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

        public double getExprice() {
            return exprice;
        }

        public void setExprice(double exprice) {
            this.exprice = exprice;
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

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getSpnum() {
            return spnum;
        }

        public void setSpnum(String spnum) {
            this.spnum = spnum;
        }
    }
}
