/*
 * Holds a list of online payment records: an envelope of two int status codes and a message wraps
 * Data, a list with one DataBean row per order. Each row is plain strings plus a double amount and
 * an int Success flag; getters return fields as set, so Data is null, not empty, until filled.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Online payment records of a household.
 */
public class AppRecordByHouseHoldOnlineBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : [{"Orderno":"P2024050100001","Orderdate":"2024-05-01 10:00","Orderdesc":"物业费","Orderamount":120.5,"Orderstatus":"1","Payway":"微信","Address":"1栋101","Success":1}]
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data is a List here, unlike single-object replies; left unset it is null rather than an
     * empty list, so check it before iterating.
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

    public static class DataBean {
        /**
         * Orderno : P2024050100001
         * Orderdate : 2024-05-01 10:00
         * Orderdesc : 物业费
         * Orderamount : 120.5
         * Orderstatus : 1
         * Payway : 微信
         * Address : 1栋101
         * Success : 1
         */

        private String Orderno;
        /**
         * Orderdate is kept as text, "2024-05-01 10:00" in the sample; nothing parses it, so
         * sorting or comparing by date needs a parse first.
         */
        private String Orderdate;
        private String Orderdesc;
        /**
         * Orderamount is a double, so sums over many rows can pick up binary rounding, e.g. 0.1 +
         * 0.2 gives 0.30000000000000004; format totals to two places when showing them.
         */
        private double Orderamount;
        /**
         * Orderstatus is a String while Success is an int, so the two status values are compared
         * differently, "1" as text against 1 as a number.
         */
        private String Orderstatus;
        private String Payway;
        private String Address;
        /**
         * 1 when the payment went through.
         */
        private int Success;

        public String getOrderno() {
            return Orderno;
        }

        public void setOrderno(String Orderno) {
            this.Orderno = Orderno;
        }

        public String getOrderdate() {
            return Orderdate;
        }

        public void setOrderdate(String Orderdate) {
            this.Orderdate = Orderdate;
        }

        public String getOrderdesc() {
            return Orderdesc;
        }

        public void setOrderdesc(String Orderdesc) {
            this.Orderdesc = Orderdesc;
        }

        public double getOrderamount() {
            return Orderamount;
        }

        public void setOrderamount(double Orderamount) {
            this.Orderamount = Orderamount;
        }

        public String getOrderstatus() {
            return Orderstatus;
        }

        public void setOrderstatus(String Orderstatus) {
            this.Orderstatus = Orderstatus;
        }

        public String getPayway() {
            return Payway;
        }

        public void setPayway(String Payway) {
            this.Payway = Payway;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public int getSuccess() {
            return Success;
        }

        public void setSuccess(int Success) {
            this.Success = Success;
        }
    }
}
