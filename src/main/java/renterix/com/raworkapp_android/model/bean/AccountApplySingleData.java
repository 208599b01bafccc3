/*
 * Holds one request's values as mutable fields: identifying strings plus a list of
 * ApplyDetailInfos rows. Each row carries month and year numbers, time strings, numeric amounts
 * and editing flags. Nothing is computed here; amounts and ratios are stored exactly as set, so
 * any relation between them must be kept by the code that fills them. The detail list is held by
 * reference and stays null on a new instance until setDetails runs.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.Date;
import java.util.List;

public class AccountApplySingleData {
    private String ck;
    private String conn;
    private String idusers;
    private String idhouse;
    private String address;
    private String username;
    private String classdesc;
    private String causedesc;
    /**
     * A plain string, so no date format is parsed or checked and any text is accepted.
     */
    private String curdate;
    /**
     * Starts as null, not empty, so code that iterates getDetails on a fresh object must handle
     * null. setDetails stores the caller's list itself, so later edits to that list show up here.
     */
    private List<ApplyDetailInfos> details;

    /**
     * Code, UserCode, Name and Auth have capitalised fields but camel-case accessors. Tools that
     * read fields directly see the capitalised key, while accessor-based tools see the lower-case
     * property.
     */
    private String Code;
    private String UserCode;
    private String Name;
    private String accesstokens;

    private String Auth;

    private String devicecode;

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getConn() {
        return conn;
    }

    public void setConn(String conn) {
        this.conn = conn;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getClassdesc() {
        return classdesc;
    }

    public void setClassdesc(String classdesc) {
        this.classdesc = classdesc;
    }

    public String getCausedesc() {
        return causedesc;
    }

    public void setCausedesc(String causedesc) {
        this.causedesc = causedesc;
    }

    public String getCurdate() {
        return curdate;
    }

    public void setCurdate(String curdate) {
        this.curdate = curdate;
    }

    public List<ApplyDetailInfos> getDetails() {
        return details;
    }

    public void setDetails(List<ApplyDetailInfos> details) {
        this.details = details;
    }

    public String getCode() {
        return Code;
    }

    /**
     * The parameter code differs in case from the field Code, so the unqualified assignment
     * reaches the field. Renaming the parameter to Code would make it assign to itself and leave
     * the field unchanged. The same holds for setUserCode, setName and setAuth.
     */
    public void setCode(String code) {
        Code = code;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String auth) {
        Auth = auth;
    }

    /**
     * A static nested row type that reads nothing from the outer object, so rows can be built and
     * reused on their own before being placed in the details list.
     */
    public static class ApplyDetailInfos {
        /**
         * The explicit false equals the boolean default, so a new row starts unchosen either way.
         */
        private boolean chosen = false;
        private String idchild;
        /**
         * curmonth, curyear, paymonth and payyear are plain ints with no range check. Zero is what
         * an unset value reads as, and a month such as 13 is accepted unchanged.
         */
        private int curmonth;
        private int curyear;
        private String objcode;
        private String objname;
        /**
         * stime and etime, like chSTime and chETime below, are unchecked strings. No format is
         * enforced and nothing makes a start come before its end.
         */
        private String stime;
        private String etime;
        private int paymonth;
        private int payyear;
        /**
         * The double amounts from here down to amount default to 0.0 and are independent of each
         * other. Setting payon does not update payOff or amount. Binary doubles hold values such
         * as 0.1 only approximately.
         */
        private double nread;
        private double how;
        private double taxratio;
        private double baseprice;
        private String baseunit;
        private double payon;
        private double attach;
        private double reduce;
        private double fine;
        private double payOff;

        private double fdelay;
        private double amount;

        /**
         * getCreateTime returns this same mutable Date instance, so a caller that calls setTime on
         * it changes the row's value too.
         */
        private Date createTime;

        private String chSTime;
        private String chETime;
        private double chPayOn;
        /**
         * An int, unlike the double taxratio above, so only whole numbers fit. Passing a double
         * needs an explicit cast, which drops the fraction (6.5 becomes 6).
         */
        private int chTaxRatio;
        /**
         * canChSTime and canChETime are stored flags only. Nothing in this class blocks setChSTime
         * or setChETime when they are false.
         */
        private boolean canChSTime;
        private boolean canChETime;

        private boolean objtype;

        public boolean isChosen() {
            return chosen;
        }

        public void setChosen(boolean chosen) {
            this.chosen = chosen;
        }

        public int getCurmonth() {
            return curmonth;
        }

        public void setCurmonth(int curmonth) {
            this.curmonth = curmonth;
        }

        public int getCuryear() {
            return curyear;
        }

        public void setCuryear(int curyear) {
            this.curyear = curyear;
        }

        public String getIdchild() {
            return idchild;
        }

        public void setIdchild(String idchild) {
            this.idchild = idchild;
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

        public int getPayyear() {
            return payyear;
        }

        public void setPayyear(int payyear) {
            this.payyear = payyear;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public double getNread() {
            return nread;
        }

        public void setNread(double nread) {
            this.nread = nread;
        }

        public double getHow() {
            return how;
        }

        public void setHow(double how) {
            this.how = how;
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

        public double getPayon() {
            return payon;
        }

        public void setPayon(double payon) {
            this.payon = payon;
        }

        public double getFdelay() {
            return fdelay;
        }

        public void setFdelay(double fdelay) {
            this.fdelay = fdelay;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public Date getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        public String getChSTime() {
            return chSTime;
        }

        public void setChSTime(String chSTime) {
            this.chSTime = chSTime;
        }

        public String getChETime() {
            return chETime;
        }

        public void setChETime(String chETime) {
            this.chETime = chETime;
        }

        public double getChPayOn() {
            return chPayOn;
        }

        public void setChPayOn(double chPayOn) {
            this.chPayOn = chPayOn;
        }

        public int getChTaxRatio() {
            return chTaxRatio;
        }

        public void setChTaxRatio(int chTaxRatio) {
            this.chTaxRatio = chTaxRatio;
        }

        public boolean isCanChSTime() {
            return canChSTime;
        }

        public void setCanChSTime(boolean canChSTime) {
            this.canChSTime = canChSTime;
        }

        public boolean isCanChETime() {
            return canChETime;
        }

        public void setCanChETime(boolean canChETime) {
            this.canChETime = canChETime;
        }

        /**
         * payOff is camel case while payon above is lower case. They are separate fields with
         * separate accessors and no link between them.
         */
        public double getPayOff() {
            return payOff;
        }

        public void setPayOff(double payOff) {
            this.payOff = payOff;
        }

        public boolean isObjtype() {
            return objtype;
        }

        public void setObjtype(boolean objtype) {
            this.objtype = objtype;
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
    }
}
