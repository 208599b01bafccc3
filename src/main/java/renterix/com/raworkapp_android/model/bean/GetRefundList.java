/*
 * Holds a record made of three status values (Code, WsCode, Msg) and a Data part whose DataBean
 * carries two lists: Refunds entries and SumInfo entries. Every type is a plain holder with
 * get/set pairs and no logic, so each value is only what was set: unset objects and Strings stay
 * null, numbers 0 and flags false. DataBean, Refunds and SumInfo are inner (non-static) classes,
 * so each instance is tied to an enclosing one. A Refunds or SumInfo can only be built through a
 * DataBean, and a DataBean only through a GetRefundList.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class GetRefundList {

    /**
     * Stays null until setData is called, so getData().getList() must be null-checked at both
     * levels.
     */
    private DataBean Data;
    /**
     * Code and WsCode are separate ints with no relation kept here; both read 0 when never set, so
     * 0 cannot show whether a real zero was stored.
     */
    private int Code;
    private int WsCode;
    private String Msg;

    public DataBean getData() {
        return Data;
    }

    /**
     * Stores the given reference as is; passing null clears the data part.
     */
    public void setData(DataBean Data) {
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

    /**
     * Not static, so every DataBean keeps a hidden reference to the GetRefundList it came from and
     * is created as outer.new DataBean(); making it static would change how it must be built.
     */
    public class DataBean {

        /**
         * Nothing keeps list and sumInfo in step in size or order; each Refunds and each SumInfo
         * has its own idreceipt, and any matching between them is left to callers.
         */
        private List<Refunds> list;
        private List<SumInfo> sumInfo;

        public List<SumInfo> getSumInfo() {
            return sumInfo;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list show through
         * getSumInfo.
         */
        public void setSumInfo(List<SumInfo> sumInfo) {
            this.sumInfo = sumInfo;
        }

        public List<Refunds> getList() {
            return list;
        }

        public void setList(List<Refunds> list) {
            this.list = list;
        }

        /**
         * Inner class of DataBean, created as dataBean.new Refunds(), holding a hidden reference
         * to that DataBean.
         */
        public class Refunds {

            private String address;
            private String idhouse;
            /**
             * The numeric values here (fdelay, reduce, baseprice, payon, fine, payoff, curpay,
             * attach, taxratio, repay, refund) are doubles, so sums of them carry binary rounding,
             * e.g. 0.1 + 0.2 gives 0.30000000000000004; round before comparing or showing them.
             */
            private double fdelay;
            private double reduce;
            private double baseprice;
            private String idreceipt;
            /**
             * badloan, delok, locked and chosen are primitive booleans, so an unset flag reads
             * false and looks the same as an explicit false.
             */
            private boolean badloan;
            /**
             * Year and month come as separate ints (curyear/curmonth, payyear/paymonth) with no
             * range check; a month of 0 or 13 is stored as given.
             */
            private int curmonth;
            private int payyear;
            private int paymonth;
            private int curyear;
            private String mnytype;
            /**
             * endtime and startime are Strings kept as given; nothing parses them or checks that
             * one comes before the other.
             */
            private String endtime;
            private String objcode;
            private String objname;
            private String idusers;
            private String startime;
            private double payon;
            /**
             * curday is a String while the year and month beside it are ints; the parts are never
             * combined or checked against each other here.
             */
            private String curday;
            private double fine;
            private String baseunit;
            private String username;
            private String idchild;
            private double payoff;
            private double curpay;
            private double attach;
            private double taxratio;
            private boolean delok;
            private boolean locked;
            private double repay;
            /**
             * chosen is a flag kept next to the data values; only setChosen changes it, and it is
             * tied to no other field.
             */
            private boolean chosen;
            private double refund;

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

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getIdreceipt() {
                return idreceipt;
            }

            public void setIdreceipt(String idreceipt) {
                this.idreceipt = idreceipt;
            }

            public int getPayyear() {
                return payyear;
            }

            public void setPayyear(int payyear) {
                this.payyear = payyear;
            }

            public int getPaymonth() {
                return paymonth;
            }

            public void setPaymonth(int paymonth) {
                this.paymonth = paymonth;
            }

            public int getCuryear() {
                return curyear;
            }

            public void setCuryear(int curyear) {
                this.curyear = curyear;
            }

            public int getCurmonth() {
                return curmonth;
            }

            public void setCurmonth(int curmonth) {
                this.curmonth = curmonth;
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

            public double getPayon() {
                return payon;
            }

            public void setPayon(double payon) {
                this.payon = payon;
            }

            public double getReduce() {
                return reduce;
            }

            public void setReduce(double reduce) {
                this.reduce = reduce;
            }

            public double getAttach() {
                return attach;
            }

            public void setAttach(double attach) {
                this.attach = attach;
            }

            public double getFine() {
                return fine;
            }

            public void setFine(double fine) {
                this.fine = fine;
            }

            public double getPayoff() {
                return payoff;
            }

            public void setPayoff(double payoff) {
                this.payoff = payoff;
            }

            public double getFdelay() {
                return fdelay;
            }

            public void setFdelay(double fdelay) {
                this.fdelay = fdelay;
            }

            public String getStartime() {
                return startime;
            }

            public void setStartime(String startime) {
                this.startime = startime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public double getCurpay() {
                return curpay;
            }

            public void setCurpay(double curpay) {
                this.curpay = curpay;
            }

            public String getCurday() {
                return curday;
            }

            public void setCurday(String curday) {
                this.curday = curday;
            }

            public double getRepay() {
                return repay;
            }

            public void setRepay(double repay) {
                this.repay = repay;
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

            public boolean isBadloan() {
                return badloan;
            }

            public void setBadloan(boolean badloan) {
                this.badloan = badloan;
            }

            public boolean isDelok() {
                return delok;
            }

            public void setDelok(boolean delok) {
                this.delok = delok;
            }

            public boolean isLocked() {
                return locked;
            }

            public void setLocked(boolean locked) {
                this.locked = locked;
            }

            public String getMnytype() {
                return mnytype;
            }

            public void setMnytype(String mnytype) {
                this.mnytype = mnytype;
            }

            public double getTaxratio() {
                return taxratio;
            }

            public void setTaxratio(double taxratio) {
                this.taxratio = taxratio;
            }

            public boolean isChosen() {
                return chosen;
            }

            public void setChosen(boolean chosen) {
                this.chosen = chosen;
            }

            public double getRefund() {
                return refund;
            }

            public void setRefund(double refund) {
                this.refund = refund;
            }
        }

        /**
         * Also a non-static inner class of DataBean. It repeats numeric fields of Refunds (payon,
         * fine, fdelay, payoff, attach, reduce, curpay, repay) but computes nothing, so any totals
         * it holds are only what was set.
         */
        public class SumInfo {

            private double payon;
            private double fine;
            private double fdelay;
            private double payoff;
            private double attach;
            private double reduce;
            /**
             * The only identifier in SumInfo; null when unset.
             */
            private String idreceipt;

            public String getIdreceipt() {
                return idreceipt;
            }

            public void setIdreceipt(String idreceipt) {
                this.idreceipt = idreceipt;
            }

            public double getPayon() {
                return payon;
            }

            public void setPayon(double payon) {
                this.payon = payon;
            }

            public double getReduce() {
                return reduce;
            }

            public void setReduce(double reduce) {
                this.reduce = reduce;
            }

            public double getAttach() {
                return attach;
            }

            public void setAttach(double attach) {
                this.attach = attach;
            }

            public double getFine() {
                return fine;
            }

            public void setFine(double fine) {
                this.fine = fine;
            }

            public double getPayoff() {
                return payoff;
            }

            public void setPayoff(double payoff) {
                this.payoff = payoff;
            }

            public double getFdelay() {
                return fdelay;
            }

            public void setFdelay(double fdelay) {
                this.fdelay = fdelay;
            }

            /**
             * Reads a field declared at the end of the class; Java allows fields after the methods
             * that use them, so their place has no effect.
             */
            public String getStartime() {
                return startime;
            }

            public void setStartime(String startime) {
                this.startime = startime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public double getCurpay() {
                return curpay;
            }

            public void setCurpay(double curpay) {
                this.curpay = curpay;
            }

            public String getCurday() {
                return curday;
            }

            public void setCurday(String curday) {
                this.curday = curday;
            }

            public double getRepay() {
                return repay;
            }

            public void setRepay(double repay) {
                this.repay = repay;
            }

            /**
             * These five fields belong with those at the top of SumInfo and default to null or 0.0
             * like them.
             */
            private String startime;
            private String endtime;
            private double curpay;
            private String curday;
            private double repay;
        }
    }
}
