/*
 * Carries a response listing goods applications, plus a separate holder for the filter values of a
 * list request. Each GoodsApplyModel keeps its record values as raw strings, with no parsing of
 * dates or states. It also has four boolean flags that no shown code derives from those strings.
 * GoodsApplyListData is filled by the caller through its setters and passed on as a whole; it
 * neither validates nor reorders its fields.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Function：物品申领列表
 */
public class ResultOfListOfGoodsApplyModel {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until set; the same list reference is stored and returned, not a copy.
     */
    private List<GoodsApplyModel> Data;

    public List<GoodsApplyModel> getData() {
        return Data;
    }

    public void setData(List<GoodsApplyModel> Data) {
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
     * One application record in which every value from idapply to auditstate is a string. No field
     * is parsed here, so curdate, sysdate and auditime stay as whatever text was stored, and any
     * date comparison needs the caller to parse them first.
     */
    public static class GoodsApplyModel {
        private String idapply;
        private String classdesc;
        private String causedesc;
        private String contentxt;
        private String approver;
        private String operator1;
        private String cashier;
        private String notes;
        private String curdate;
        private String sysdate;
        private String auditor;
        private String auditime;
        private String executestate;
        private String valid;
        /**
         * auditstate and the boolean auditing below are separate fields; setting one never changes
         * the other.
         */
        private String auditstate;

        public String getAuditstate() {
            return auditstate;
        }

        public void setAuditstate(String auditstate) {
            this.auditstate = auditstate;
        }

        public String getIdapply() {
            return idapply;
        }

        public void setIdapply(String idapply) {
            this.idapply = idapply;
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

        public String getContentxt() {
            return contentxt;
        }

        public void setContentxt(String contentxt) {
            this.contentxt = contentxt;
        }

        public String getOperator1() {
            return operator1;
        }

        public void setOperator1(String operator1) {
            this.operator1 = operator1;
        }

        public String getCashier() {
            return cashier;
        }

        public void setCashier(String cashier) {
            this.cashier = cashier;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getCurdate() {
            return curdate;
        }

        public void setCurdate(String curdate) {
            this.curdate = curdate;
        }

        public String getSysdate() {
            return sysdate;
        }

        public void setSysdate(String sysdate) {
            this.sysdate = sysdate;
        }

        public String getApprover() {
            return approver;
        }

        public void setApprover(String approver) {
            this.approver = approver;
        }

        public String getAuditor() {
            return auditor;
        }

        public void setAuditor(String auditor) {
            this.auditor = auditor;
        }

        public String getAuditime() {
            return auditime;
        }

        public void setAuditime(String auditime) {
            this.auditime = auditime;
        }

        public String getExecutestate() {
            return executestate;
        }

        public void setExecutestate(String executestate) {
            this.executestate = executestate;
        }

        public String getValid() {
            return valid;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }

        /**
         * Declared after the string accessors, but it is an ordinary instance field. Like passok,
         * payok and inuse, it starts false and changes only through its setter.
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
         * This is a boolean, while GoodsApplyListData declares inuse as a String, so the two
         * cannot be copied across without a conversion.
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
     * Request filter holder with five string values; any of them may stay null, since no
     * constructor or check sets defaults.
     */
    public static class GoodsApplyListData{
        /**
         * The setters accept any text; nothing here checks that stime comes before etime or that
         * either has a date format.
         */
        private String stime;	//开始时间
        private String etime;	//结束时间
        private String inuse;	//是否在用[Y—是，N—否]
        private String conn;	//搜索内容
        /**
         * Stored as given; a value other than Y or N is kept without complaint.
         */
        private String ck;		//包含待审核[Y—是，N—否]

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

        public String getInuse() {
            return inuse;
        }

        public void setInuse(String inuse) {
            this.inuse = inuse;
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
