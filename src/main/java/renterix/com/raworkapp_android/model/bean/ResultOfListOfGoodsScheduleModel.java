/*
 * Carries a response listing progress rows for goods applications, plus a holder for the filter
 * values of the request that fetches them. Each GoodsScheduleModel row stores text fields, four
 * double amounts and four boolean flags exactly as set, with no field computed from another.
 * GoodsScheduleListData is filled by the caller and passed on unchanged; it keeps three strings
 * and performs no checks.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Function：申领进度列表
 */
public class ResultOfListOfGoodsScheduleModel {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until set; getData hands out the stored list itself, so a caller that sorts or filters
     * it changes what later readers of this object see.
     */
    private List<GoodsScheduleModel> Data;

    public List<GoodsScheduleModel> getData() {
        return Data;
    }

    public void setData(List<GoodsScheduleModel> Data) {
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
     * One progress row. Ids and their descriptions travel as separate pairs (idtype with typename,
     * iduseto with usetodesc, iddepart with departdesc), and nothing here keeps each pair
     * consistent.
     */
    public static class GoodsScheduleModel {

        private String idapply;
        private String idtype;
        private String typename;
        private String shiwu;
        private String idgoods;
        private String material;
        private String mtype;
        /**
         * price, ioprice, iohow and fees are primitive doubles that read 0.0 when unset. fees is
         * stored, not derived: with iohow 3 and ioprice 2.5 it still holds whatever was set, not
         * 7.5, so a display that needs the product must compute it.
         */
        private double price;
        private double ioprice;
        private String unitname;
        private double iohow;
        private double fees;
        /**
         * curdate is plain text; ordering rows by it compares strings unless the caller parses the
         * value first.
         */
        private String curdate;
        private String iduseto;
        private String usetodesc;
        private String iddepart;
        private String departdesc;
        private String muser;
        private String manager;
        private String notes;
        /**
         * The raw auditstate string and the boolean auditing, passok and payok flags below are
         * independent fields; setting auditstate does not update any flag.
         */
        private String auditstate;

        public String getIdapply() {
            return idapply;
        }

        public void setIdapply(String idapply) {
            this.idapply = idapply;
        }

        public String getAuditstate() {
            return auditstate;
        }

        public void setAuditstate(String auditstate) {
            this.auditstate = auditstate;
        }

        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getShiwu() {
            return shiwu;
        }

        public void setShiwu(String shiwu) {
            this.shiwu = shiwu;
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

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getIoprice() {
            return ioprice;
        }

        public void setIoprice(double ioprice) {
            this.ioprice = ioprice;
        }

        public String getUnitname() {
            return unitname;
        }

        public void setUnitname(String unitname) {
            this.unitname = unitname;
        }

        public double getIohow() {
            return iohow;
        }

        public void setIohow(double iohow) {
            this.iohow = iohow;
        }

        public double getFees() {
            return fees;
        }

        public void setFees(double fees) {
            this.fees = fees;
        }

        public String getCurdate() {
            return curdate;
        }

        public void setCurdate(String curdate) {
            this.curdate = curdate;
        }

        public String getIduseto() {
            return iduseto;
        }

        public void setIduseto(String iduseto) {
            this.iduseto = iduseto;
        }

        public String getUsetodesc() {
            return usetodesc;
        }

        public void setUsetodesc(String usetodesc) {
            this.usetodesc = usetodesc;
        }

        public String getIddepart() {
            return iddepart;
        }

        public void setIddepart(String iddepart) {
            this.iddepart = iddepart;
        }

        public String getDepartdesc() {
            return departdesc;
        }

        public void setDepartdesc(String departdesc) {
            this.departdesc = departdesc;
        }

        public String getMuser() {
            return muser;
        }

        public void setMuser(String muser) {
            this.muser = muser;
        }

        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        /**
         * Starts false and changes only through its setter; the same holds for passok, payok and
         * inuse.
         */
        private boolean auditing;
        public boolean isAuditing() {
            return auditing;
        }

        public void setAuditing(boolean auditing) {
            this.auditing = auditing;
        }

        private boolean passok;
        public boolean isPassok() {
            return passok;
        }

        public void setPassok(boolean passok) {
            this.passok = passok;
        }

        private boolean payok;
        public boolean isPayok() {
            return payok;
        }

        public void setPayok(boolean payok) {
            this.payok = payok;
        }

        /**
         * This is a boolean here, unlike the string inuse filter in GoodsApplyListData, so copying
         * between them needs a conversion.
         */
        private boolean inuse;
        public boolean isInuse() {
            return inuse;
        }

        public void setInuse(boolean inuse) {
            this.inuse = inuse;
        }
    }

    /**
     * Request filter holder; any of its three strings may be null, because there is no constructor
     * or default.
     */
    public static class GoodsScheduleListData{
        /**
         * Has the same name and type as idapply on each GoodsScheduleModel row, but nothing here
         * ties a filter to the rows returned.
         */
        private String idapply;	//申领控制标识
        private String conn;	//搜索内容
        /**
         * Stored as given; text other than Y or N is kept without complaint.
         */
        private String ck;		//包含待审核[Y—是，N—否]

        public String getIdapply() {
            return idapply;
        }

        public void setIdapply(String idapply) {
            this.idapply = idapply;
        }

        public String getConn() {
            return conn;
        }

        public void setConn(String conn) {
            this.conn = conn;
        }

        public String getCk() {
            return ck;
        }

        public void setCk(String ck) {
            this.ck = ck;
        }
    }
}
