/*
 * Carries a response envelope of two int codes and a message plus a list of UserPayOnItem rows.
 * Each row holds identifiers and times as strings, year and month pairs as ints, a run of double
 * amounts, and two boolean flags. Every accessor reads or writes exactly one field and no total,
 * difference or date is computed here, so any such figure must be worked out by callers from the
 * stored fields.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultOfUserPayOnItem {

    /**
     * Zero until set; as primitives, Code and WsCode cannot express an absent value, unlike Msg,
     * which stays null.
     */
    private int Code;
    private int WsCode;
    private String Msg;

    /**
     * getData hands back this exact list and setData stores the caller's list without copying, so
     * both sides share one mutable list.
     */
    private List<UserPayOnItem> Data;

    public List<UserPayOnItem> getData() {
        return Data;
    }

    public void setData(List<UserPayOnItem> Data) {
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
     * Static nested row type; fields take Java defaults (null, 0, 0.0, false) until their setters
     * run.
     */
    public static class UserPayOnItem {

        private String idhouse;
        private String idusers;
        /**
         * payyear/paymonth and curyear/curmonth are separate ints with no range check, so
         * setPaymonth accepts 0, 13 or negatives unchanged.
         */
        private int payyear;
        private int paymonth;
        private int curyear;
        private int curmonth;
        private String objcode;
        private String objname;
        private String idchild;
        /**
         * lread and nread are stored independently; nothing here computes or checks their
         * difference, and how is set on its own rather than computed here.
         */
        private double lread;
        private double nread;
        private double taxratio;
        private double baseprice;
        private String baseunit;
        /**
         * Amounts are doubles, so for example 0.1 + 0.2 gives 0.30000000000000004; any rounding
         * for display or comparison is left to callers.
         */
        private double how;
        /**
         * payon is stored like the others; setPayon does not adjust payoff or any other field.
         */
        private double payon;
        /**
         * reduce, attach, fine, payoff and fdelay each hold a separate value, and none is computed
         * from the others here.
         */
        private double reduce;
        private double attach;
        private double fine;
        private double payoff;
        private double fdelay;
        /**
         * Times are strings kept exactly as set; ordering or parsing them needs the caller's own
         * date handling.
         */
        private String startime;
        private String endtime;
        private String activetime;
        /**
         * getNotes returns null for a row where setNotes was never called.
         */
        private String notes;
        /**
         * ice and actived both start false; they are independent flags, and setting one does not
         * touch the other.
         */
        private boolean ice;
        private boolean actived;
        private String createtime;
        /**
         * mnytype is free text with no allowed values checked here.
         */
        private String mnytype;
        /**
         * idexpress and idformula are plain string references; nothing here looks them up.
         */
        private String idexpress;
        private String idformula;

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

        public double getLread() {
            return lread;
        }

        public void setLread(double lread) {
            this.lread = lread;
        }

        public double getNread() {
            return nread;
        }

        public void setNread(double nread) {
            this.nread = nread;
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

        public double getHow() {
            return how;
        }

        public void setHow(double how) {
            this.how = how;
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

        public String getActivetime() {
            return activetime;
        }

        public void setActivetime(String activetime) {
            this.activetime = activetime;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public boolean isIce() {
            return ice;
        }

        public void setIce(boolean ice) {
            this.ice = ice;
        }

        public boolean isActived() {
            return actived;
        }

        public void setActived(boolean actived) {
            this.actived = actived;
        }

        /**
         * createtime, like the other times, is returned as the exact string last set.
         */
        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getMnytype() {
            return mnytype;
        }

        public void setMnytype(String mnytype) {
            this.mnytype = mnytype;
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
    }
}
