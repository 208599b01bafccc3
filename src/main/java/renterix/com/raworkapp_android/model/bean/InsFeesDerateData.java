/*
 * Carries a reduction request. It has header fields for the bill, household, person, approver and
 * company, a cause and class, a timestamp String and a Schedule flag, followed by two lists and
 * the session fields. Billsobj lists the items being reduced, each with a span, a Total and three
 * int options. Billspayon holds year-and-month rows, each tied back to an item only by a matching
 * Objcode. Nothing here checks that the rows add up to an item's Total or that every Objcode in
 * Billspayon also appears in Billsobj, so the caller must build both lists to agree.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Request body of a fee reduction: the items reduced and the months they cover.
 */
public class InsFeesDerateData {

    /**
     * Billno : B0001
     * Idhouse : H001
     * Idusers : U100
     * Address : 1栋101
     * Username : 王五
     * Approver : zhangsan
     * Idcorps : U200
     * Corporation : 示例公司
     * Cause : 困难补助
     * Classdesc : 民生
     * Supplycause : 
     * Notes : 
     * Curdate : 2024-05-01 10:00:00
     * Schedule : true
     * Billsobj : [{"Objcode":"WYF","Objname":"物业费","Stdate":"2024-01-01 00:00:00","Endate":"2024-06-30 00:00:00","Total":600.0,"Options":0,"Defval":100,"Onlyonce":1}]
     * Billspayon : [{"Idchild":"P01","Objcode":"WYF","Payyear":2024,"Paymonth":1,"Curyear":2024,"Curmonth":1,"Total":100.0}]
     * Conn : 1001
     * Accesstokens : 
     * UserCode : U001
     * Code : C001
     * Ck : CK01
     * Devicecode : 
     * Auth : 
     */

    private String Billno;
    private String Idhouse;
    private String Idusers;
    private String Address;
    private String Username;
    private String Approver;
    private String Idcorps;
    private String Corporation;
    private String Cause;
    private String Classdesc;
    /**
     * Supplycause and Notes are empty Strings in the sample. An empty String and null are
     * different values, and the bean keeps whichever one the caller sets.
     */
    private String Supplycause;
    private String Notes;
    /**
     * Curdate is a String that includes seconds in the sample; nothing here formats or checks it.
     */
    private String Curdate;
    /**
     * Schedule is a primitive boolean, false unless set, and its getter is isSchedule.
     */
    private boolean Schedule;
    /**
     * Items and their monthly rows sit in separate lists linked only by Objcode; WYF appears in
     * both sample lists.
     */
    private List<BillsObj> Billsobj;
    private List<BillsPayonInfo> Billspayon;
    private String Conn;
    private String Accesstokens;
    private String UserCode;
    /**
     * Code is a String in this request, unlike the int Code of the reply beans, so a value such as
     * C001 fits.
     */
    private String Code;
    private String Ck;
    private String Devicecode;
    private String Auth;

    public String getBillno() {
        return Billno;
    }

    public void setBillno(String Billno) {
        this.Billno = Billno;
    }

    public String getIdhouse() {
        return Idhouse;
    }

    public void setIdhouse(String Idhouse) {
        this.Idhouse = Idhouse;
    }

    public String getIdusers() {
        return Idusers;
    }

    public void setIdusers(String Idusers) {
        this.Idusers = Idusers;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getApprover() {
        return Approver;
    }

    public void setApprover(String Approver) {
        this.Approver = Approver;
    }

    public String getIdcorps() {
        return Idcorps;
    }

    public void setIdcorps(String Idcorps) {
        this.Idcorps = Idcorps;
    }

    public String getCorporation() {
        return Corporation;
    }

    public void setCorporation(String Corporation) {
        this.Corporation = Corporation;
    }

    public String getCause() {
        return Cause;
    }

    public void setCause(String Cause) {
        this.Cause = Cause;
    }

    public String getClassdesc() {
        return Classdesc;
    }

    public void setClassdesc(String Classdesc) {
        this.Classdesc = Classdesc;
    }

    public String getSupplycause() {
        return Supplycause;
    }

    public void setSupplycause(String Supplycause) {
        this.Supplycause = Supplycause;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public String getCurdate() {
        return Curdate;
    }

    public void setCurdate(String Curdate) {
        this.Curdate = Curdate;
    }

    public boolean isSchedule() {
        return Schedule;
    }

    public void setSchedule(boolean Schedule) {
        this.Schedule = Schedule;
    }

    /**
     * Returns the stored list itself, so adding to it adds to the request.
     */
    public List<BillsObj> getBillsobj() {
        return Billsobj;
    }

    public void setBillsobj(List<BillsObj> Billsobj) {
        this.Billsobj = Billsobj;
    }

    public List<BillsPayonInfo> getBillspayon() {
        return Billspayon;
    }

    public void setBillspayon(List<BillsPayonInfo> Billspayon) {
        this.Billspayon = Billspayon;
    }

    public String getConn() {
        return Conn;
    }

    public void setConn(String Conn) {
        this.Conn = Conn;
    }

    public String getAccesstokens() {
        return Accesstokens;
    }

    public void setAccesstokens(String Accesstokens) {
        this.Accesstokens = Accesstokens;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getCk() {
        return Ck;
    }

    public void setCk(String Ck) {
        this.Ck = Ck;
    }

    public String getDevicecode() {
        return Devicecode;
    }

    public void setDevicecode(String Devicecode) {
        this.Devicecode = Devicecode;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }

    /**
     * One reduced item. In the sample its Total of 600.0 is six times its Defval of 100, over a
     * span running from the first day of one month to the last day of the sixth.
     */
    public static class BillsObj {
        /**
         * Objcode : WYF
         * Objname : 物业费
         * Stdate : 2024-01-01 00:00:00
         * Endate : 2024-06-30 00:00:00
         * Total : 600.0
         * Options : 0
         * Defval : 100
         * Onlyonce : 1
         */

        private String Objcode;
        private String Objname;
        private String Stdate;
        private String Endate;
        /**
         * Total is a double, so summing many monthly amounts can pick up rounding error: adding
         * 0.1 ten times does not give exactly 1.0.
         */
        private double Total;
        /**
         * Options, Defval and Onlyonce are ints with no range checks here; the sample sends 0, 100
         * and 1.
         */
        private int Options;
        private int Defval;
        private int Onlyonce;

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

        public String getStdate() {
            return Stdate;
        }

        public void setStdate(String Stdate) {
            this.Stdate = Stdate;
        }

        public String getEndate() {
            return Endate;
        }

        public void setEndate(String Endate) {
            this.Endate = Endate;
        }

        public double getTotal() {
            return Total;
        }

        public void setTotal(double Total) {
            this.Total = Total;
        }

        public int getOptions() {
            return Options;
        }

        public void setOptions(int Options) {
            this.Options = Options;
        }

        public int getDefval() {
            return Defval;
        }

        public void setDefval(int Defval) {
            this.Defval = Defval;
        }

        public int getOnlyonce() {
            return Onlyonce;
        }

        public void setOnlyonce(int Onlyonce) {
            this.Onlyonce = Onlyonce;
        }
    }

    /**
     * One row per item and month. Each row carries two year-and-month pairs, Payyear/Paymonth and
     * Curyear/Curmonth, plus an amount; the sample gives both pairs the same values.
     */
    public static class BillsPayonInfo {
        /**
         * Idchild : P01
         * Objcode : WYF
         * Payyear : 2024
         * Paymonth : 1
         * Curyear : 2024
         * Curmonth : 1
         * Total : 100.0
         */

        private String Idchild;
        /**
         * Objcode ties this row to the Billsobj item with the same code; nothing here checks that
         * such an item exists.
         */
        private String Objcode;
        private int Payyear;
        /**
         * Months are plain ints; the sample sends 1, and nothing here bounds the value.
         */
        private int Paymonth;
        private int Curyear;
        private int Curmonth;
        /**
         * Total here is one row's amount: 100.0 in the sample, against the parent item's Total of
         * 600.0.
         */
        private double Total;

        public String getIdchild() {
            return Idchild;
        }

        public void setIdchild(String Idchild) {
            this.Idchild = Idchild;
        }

        public String getObjcode() {
            return Objcode;
        }

        public void setObjcode(String Objcode) {
            this.Objcode = Objcode;
        }

        public int getPayyear() {
            return Payyear;
        }

        public void setPayyear(int Payyear) {
            this.Payyear = Payyear;
        }

        public int getPaymonth() {
            return Paymonth;
        }

        public void setPaymonth(int Paymonth) {
            this.Paymonth = Paymonth;
        }

        public int getCuryear() {
            return Curyear;
        }

        public void setCuryear(int Curyear) {
            this.Curyear = Curyear;
        }

        public int getCurmonth() {
            return Curmonth;
        }

        public void setCurmonth(int Curmonth) {
            this.Curmonth = Curmonth;
        }

        public double getTotal() {
            return Total;
        }

        public void setTotal(double Total) {
            this.Total = Total;
        }
    }
}
