/*
 * Holds a parsed reply whose Data is a single object wrapping the Objs list of fee items, each
 * with a code, a name and an amount. There are only getters and setters, with no checks.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Fee items that take an advance (deposit) payment.
 */
public class AppAdvanceItemsBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Objs":[{"Objcode":"WYF","Objname":"物业费","PayPrice":0.0}]}
     */

    private int Code;
    /**
     * Int status fields; they read 0 when unset.
     */
    private int WsCode;
    private String Msg;
    /**
     * Unlike AllWorkersBean, Data here is an object, and the items sit one level down in Objs.
     */
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Objs : [{"Objcode":"WYF","Objname":"物业费","PayPrice":0.0}]
         */

        private List<ObjsBean> Objs;

        /**
         * Objs stays null when nothing sets it.
         */
        public List<ObjsBean> getObjs() {
            return Objs;
        }

        public void setObjs(List<ObjsBean> Objs) {
            this.Objs = Objs;
        }

        /**
         * One fee item: Objcode and Objname come from the reply, while PayPrice is changed on the
         * item in place.
         */
        public static class ObjsBean {
            /**
             * Objcode : WYF
             * Objname : 物业费
             * PayPrice : 0.0
             */

            private String Objcode;
            private String Objname;
            /**
             * Amount typed for this item on the screen; 0 when none.
             */
            private double PayPrice;

            public String getObjcode() {
                return Objcode;
            }

            public void setObjcode(String Objcode) {
                this.Objcode = Objcode;
            }

            public String getObjname() {
                return Objname;
            }

            public void setObjname(String Objname) {
                this.Objname = Objname;
            }

            /**
             * Held as a double; a new item starts at 0.0 until it is set.
             */
            public double getPayPrice() {
                return PayPrice;
            }

            public void setPayPrice(double PayPrice) {
                this.PayPrice = PayPrice;
            }
        }
    }
}
