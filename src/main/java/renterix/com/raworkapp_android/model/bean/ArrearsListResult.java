/*
 * Holds a result made of an int Code, an int WsCode, a message string and a list of
 * ArrearsDetailItem records, each record a flat set of strings, numbers and flags. Nothing here
 * validates, converts or computes: every getter returns its stored field as is, and every setter
 * replaces it. The outer object and each item are filled only through their setters. Until a
 * setter runs, the ints read 0, the doubles 0.0, the booleans false, and the strings and the list
 * null.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Neither this class nor its nested item declares a constructor, so each gets the implicit
 * no-argument one and starts with every field at its Java default.
 */
public class ArrearsListResult {

    /**
     * Code and WsCode are plain ints with no range checks, and no method here compares them with
     * anything, so how they are read is up to the caller.
     */
    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data stays null, not an empty list, until setData runs, so a caller that iterates getData()
     * directly must handle null.
     */
    private List<ArrearsDetailItem> Data;

    public List<ArrearsDetailItem> getData() {
        // Returns the stored list itself, so adding or removing items through the returned
        // reference changes what later calls to getData see.
        return Data;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes the caller makes to
     * that list show through getData; passing null clears the data.
     */
    public void setData(List<ArrearsDetailItem> Data) {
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
     * A static nested class, so an item can be created without an ArrearsListResult instance; each
     * of its 58 fields has exactly one getter and one setter, and no method computes one field
     * from another.
     */
    public static class ArrearsDetailItem {

        /**
         * Boolean fields such as actived are read through isActived rather than getActived,
         * following the bean naming rule for primitive booleans; renaming a field means renaming
         * both accessors to keep that pattern.
         */
        private boolean actived;
        /**
         * Time values such as activetime, createtime, endtime, modifytime, startime and uploadtime
         * are kept as plain strings; nothing here parses them or checks their format, so any
         * ordering or comparison must be done by the caller after parsing.
         */
        private String activetime;
        private String address;
        /**
         * Most numeric values, such as agio, attach, baseprice, curpay, fine and repay, are
         * doubles, so sums of them carry binary floating-point rounding; for example 0.1 plus 0.2
         * gives 0.30000000000000004, not 0.3.
         */
        private double agio;
        private double attach;
        private boolean badloan;
        /**
         * balance is a String, unlike the double fields around it, so it must be parsed before any
         * arithmetic and may be null when never set.
         */
        private String balance;
        private double baseprice;
        private String baseunit;
        private String createtime;
        /**
         * curday is a String while curmonth and curyear beside it are ints, so building a date
         * from the three needs a parse of curday.
         */
        private String curday;
        private int curmonth;
        private double curpay;
        private int curyear;
        private boolean delok;
        private String endtime;
        private boolean enter;
        private double exchange;
        private double fdelay;
        private double fine;
        private double how;
        private boolean ice;
        /**
         * The id fields idchild through idusers, and idfpro, idhpro and idmember further down, are
         * strings with no format checks; nothing here enforces uniqueness, so two items may hold
         * the same id.
         */
        private String idchild;
        private String idcredit;
        private String idexpress;
        private String idformula;
        private String idhouse;
        private String idusers;
        private boolean inuse;
        private boolean locked;
        private double lread;
        /**
         * mbit and mrate are ints, so a fractional value cannot be stored in them; any decimal
         * must be converted before setMbit or setMrate is called.
         */
        private int mbit;
        private String mnytype;
        private String modifytime;
        private int mrate;
        private boolean mturn;
        private String notes;
        private double nread;
        /**
         * objcode, objname and objtype repeat the three fields of BaseObjResult.BaseObjItem with
         * the same types, but the two classes are unrelated types, so values must be copied field
         * by field to move between them.
         */
        private String objcode;
        private String objname;
        /**
         * paymonth and payyear are kept apart from curmonth and curyear, and no code here relates
         * the two pairs.
         */
        private int paymonth;
        private double payoff;
        private boolean payok;
        private double payon;
        private int payyear;
        private double reduce;
        private double repay;
        private String startime;
        private double taxratio;
        private boolean upload;
        private String uploadtime;
        private String username;
        private String company;
        private String idfpro;
        private String idhpro;
        private String idmember;
        private boolean objtype;
        /**
         * chosen is a boolean with no link to any other field in this class, and it starts false
         * for every new item.
         */
        private boolean chosen;

        public boolean isActived() {
            return actived;
        }

        public void setActived(boolean actived) {
            this.actived = actived;
        }

        public String getActivetime() {
            return activetime;
        }

        public void setActivetime(String activetime) {
            this.activetime = activetime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getAgio() {
            return agio;
        }

        public void setAgio(double agio) {
            this.agio = agio;
        }

        public double getAttach() {
            return attach;
        }

        public void setAttach(double attach) {
            this.attach = attach;
        }

        public boolean isBadloan() {
            return badloan;
        }

        public void setBadloan(boolean badloan) {
            this.badloan = badloan;
        }

        public String getBalance() {
            return balance;
        }

        /**
         * Stores the text exactly as given, with no trimming or number check, so "12.50" stays the
         * string "12.50".
         */
        public void setBalance(String balance) {
            this.balance = balance;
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

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCurday() {
            return curday;
        }

        public void setCurday(String curday) {
            this.curday = curday;
        }

        public int getCurmonth() {
            return curmonth;
        }

        /**
         * Accepts any int; no check keeps the month within 1 to 12, so 0 or 13 is stored as is,
         * and the same holds for setPaymonth.
         */
        public void setCurmonth(int curmonth) {
            this.curmonth = curmonth;
        }

        public double getCurpay() {
            return curpay;
        }

        public void setCurpay(double curpay) {
            this.curpay = curpay;
        }

        public int getCuryear() {
            return curyear;
        }

        public void setCuryear(int curyear) {
            this.curyear = curyear;
        }

        public boolean isDelok() {
            return delok;
        }

        public void setDelok(boolean delok) {
            this.delok = delok;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public boolean isEnter() {
            return enter;
        }

        public void setEnter(boolean enter) {
            this.enter = enter;
        }

        public double getExchange() {
            return exchange;
        }

        public void setExchange(double exchange) {
            this.exchange = exchange;
        }

        public double getFdelay() {
            return fdelay;
        }

        public void setFdelay(double fdelay) {
            this.fdelay = fdelay;
        }

        public double getFine() {
            return fine;
        }

        public void setFine(double fine) {
            this.fine = fine;
        }

        public double getHow() {
            return how;
        }

        public void setHow(double how) {
            this.how = how;
        }

        public boolean isIce() {
            return ice;
        }

        public void setIce(boolean ice) {
            this.ice = ice;
        }

        public String getIdchild() {
            return idchild;
        }

        public void setIdchild(String idchild) {
            this.idchild = idchild;
        }

        public String getIdcredit() {
            return idcredit;
        }

        public void setIdcredit(String idcredit) {
            this.idcredit = idcredit;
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

        public boolean isInuse() {
            return inuse;
        }

        public void setInuse(boolean inuse) {
            this.inuse = inuse;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public double getLread() {
            return lread;
        }

        public void setLread(double lread) {
            this.lread = lread;
        }

        public int getMbit() {
            return mbit;
        }

        public void setMbit(int mbit) {
            this.mbit = mbit;
        }

        public String getMnytype() {
            return mnytype;
        }

        public void setMnytype(String mnytype) {
            this.mnytype = mnytype;
        }

        public String getModifytime() {
            return modifytime;
        }

        public void setModifytime(String modifytime) {
            this.modifytime = modifytime;
        }

        public int getMrate() {
            return mrate;
        }

        public void setMrate(int mrate) {
            this.mrate = mrate;
        }

        public boolean isMturn() {
            return mturn;
        }

        public void setMturn(boolean mturn) {
            this.mturn = mturn;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public double getNread() {
            return nread;
        }

        public void setNread(double nread) {
            this.nread = nread;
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

        public int getPaymonth() {
            return paymonth;
        }

        public void setPaymonth(int paymonth) {
            this.paymonth = paymonth;
        }

        public double getPayoff() {
            return payoff;
        }

        public void setPayoff(double payoff) {
            this.payoff = payoff;
        }

        public boolean isPayok() {
            return payok;
        }

        public void setPayok(boolean payok) {
            this.payok = payok;
        }

        public double getPayon() {
            return payon;
        }

        public void setPayon(double payon) {
            this.payon = payon;
        }

        public int getPayyear() {
            return payyear;
        }

        public void setPayyear(int payyear) {
            this.payyear = payyear;
        }

        public double getReduce() {
            return reduce;
        }

        public void setReduce(double reduce) {
            this.reduce = reduce;
        }

        public double getRepay() {
            return repay;
        }

        public void setRepay(double repay) {
            this.repay = repay;
        }

        public String getStartime() {
            return startime;
        }

        public void setStartime(String startime) {
            this.startime = startime;
        }

        public double getTaxratio() {
            return taxratio;
        }

        public void setTaxratio(double taxratio) {
            this.taxratio = taxratio;
        }

        public boolean isUpload() {
            return upload;
        }

        public void setUpload(boolean upload) {
            this.upload = upload;
        }

        public String getUploadtime() {
            return uploadtime;
        }

        public void setUploadtime(String uploadtime) {
            this.uploadtime = uploadtime;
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

        public String getIdfpro() {
            return idfpro;
        }

        public void setIdfpro(String idfpro) {
            this.idfpro = idfpro;
        }

        public String getIdhpro() {
            return idhpro;
        }

        public void setIdhpro(String idhpro) {
            this.idhpro = idhpro;
        }

        public String getIdmember() {
            return idmember;
        }

        public void setIdmember(String idmember) {
            this.idmember = idmember;
        }

        public boolean isObjtype() {
            return objtype;
        }

        public void setObjtype(boolean objtype) {
            this.objtype = objtype;
        }

        public boolean isChosen() {
            return chosen;
        }

        /**
         * Changes only this one item; the other items in the outer list keep their own chosen
         * values.
         */
        public void setChosen(boolean chosen) {
            this.chosen = chosen;
        }
    }
}
