/*
 * Carries one page of ApplyForLeaveItem rows with its paging counters, two int codes and a
 * message. Each row is a flat record of string identifiers, names, dates and state labels, plus
 * two boolean flags and a string isapproval. Accessors read or write single fields with no checks,
 * and nothing here relates PageIndex, PageTotal and TotalCount to each other or to the number of
 * rows in Data, so paging logic must use the counters as received.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultPageOfListOfApplyForLeaveItem {

    /**
     * All three counters are primitive ints defaulting to 0, and nothing here fixes whether
     * PageIndex counts from 0 or from 1.
     */
    private int PageIndex;
    private int PageTotal;
    /**
     * TotalCount is held apart from Data; nothing here checks it against Data.size().
     */
    private int TotalCount;
    private int Code;
    private int WsCode;
    private String Msg;

    /**
     * getData returns the stored list itself and setData keeps the caller's reference, so rows
     * changed through either are shared.
     */
    private List<ApplyForLeaveItem> Data;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageTotal() {
        return PageTotal;
    }

    public void setPageTotal(int PageTotal) {
        this.PageTotal = PageTotal;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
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

    public List<ApplyForLeaveItem> getData() {
        return Data;
    }

    public void setData(List<ApplyForLeaveItem> Data) {
        this.Data = Data;
    }

    /**
     * Static nested row type; every string starts null and both booleans start false.
     */
    public static class ApplyForLeaveItem {
        private String idapplyfor;
        private String typecode;
        private String applytype;
        /**
         * stdate, endate and curdate are strings stored as given; nothing here parses them or
         * checks that the range is ordered.
         */
        private String stdate;
        private String endate;
        private String causeof;
        private String notes;
        private String idapplicant;
        private String applicant;
        /**
         * signature is a plain string field, not checked or decoded here.
         */
        private String signature;
        private String curdate;
        private String auditor;
        private String approver;
        /**
         * laststate/lastnode and nextstate/nextnode are independent strings; setting one pair does
         * not update the other.
         */
        private String laststate;
        private String lastnode;
        /**
         * idworkflow and idoafile are plain string identifiers; nothing here looks them up or
         * checks them.
         */
        private String idworkflow;
        private String idoafile;
        /**
         * auditing and passok are true booleans, while isapproval is a String despite its
         * is-prefix name, so its getter is getIsapproval rather than a boolean isIsapproval.
         */
        private boolean auditing;
        /**
         * state is a String here, unlike the int state in FilesItem, so comparisons on it use
         * string equality.
         */
        private String state;
        private String idstaffs;
        private boolean passok;
        /**
         * Because isapproval is text, callers compare its value as a string instead of testing it
         * as a flag; passokdesc is likewise separate text, not derived from passok.
         */
        private String isapproval;
        private String passokdesc;
        /**
         * idhouse, address, idusers and username are stored as given, with no check that they
         * agree with idapplicant or applicant.
         */
        private String idhouse;
        private String address;
        private String idusers;
        private String username;
        private String nextstate;
        private String nextnode;
        private String ck;

        /**
         * getCk and setCk come first in the class but behave like every other accessor here: one
         * field read or written, with no check.
         */
        public String getCk() {
            return ck;
        }

        public void setCk(String ck) {
            this.ck = ck;
        }

        public String getIdapplyfor() {
            return idapplyfor;
        }

        public void setIdapplyfor(String idapplyfor) {
            this.idapplyfor = idapplyfor;
        }

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }

        public String getApplytype() {
            return applytype;
        }

        public void setApplytype(String applytype) {
            this.applytype = applytype;
        }

        public String getNextstate() {
            return nextstate;
        }

        public void setNextstate(String nextstate) {
            this.nextstate = nextstate;
        }

        public String getNextnode() {
            return nextnode;
        }

        public void setNextnode(String nextnode) {
            this.nextnode = nextnode;
        }

        public String getIdhouse() {
            return idhouse;
        }

        public void setIdhouse(String idhouse) {
            this.idhouse = idhouse;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getCauseof() {
            return causeof;
        }

        public void setCauseof(String causeof) {
            this.causeof = causeof;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getStdate() {
            return stdate;
        }

        public void setStdate(String stdate) {
            this.stdate = stdate;
        }

        public String getEndate() {
            return endate;
        }

        public void setEndate(String endate) {
            this.endate = endate;
        }

        public String getIdapplicant() {
            return idapplicant;
        }

        public void setIdapplicant(String idapplicant) {
            this.idapplicant = idapplicant;
        }

        public String getApplicant() {
            return applicant;
        }

        public void setApplicant(String applicant) {
            this.applicant = applicant;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getCurdate() {
            return curdate;
        }

        public void setCurdate(String curdate) {
            this.curdate = curdate;
        }

        public String getAuditor() {
            return auditor;
        }

        public void setAuditor(String auditor) {
            this.auditor = auditor;
        }

        public String getApprover() {
            return approver;
        }

        public void setApprover(String approver) {
            this.approver = approver;
        }

        public String getLaststate() {
            return laststate;
        }

        public void setLaststate(String laststate) {
            this.laststate = laststate;
        }

        public String getLastnode() {
            return lastnode;
        }

        public void setLastnode(String lastnode) {
            this.lastnode = lastnode;
        }

        public String getIdworkflow() {
            return idworkflow;
        }

        public void setIdworkflow(String idworkflow) {
            this.idworkflow = idworkflow;
        }

        public String getIdoafile() {
            return idoafile;
        }

        public void setIdoafile(String idoafile) {
            this.idoafile = idoafile;
        }

        public boolean isAuditing() {
            return auditing;
        }

        public void setAuditing(boolean auditing) {
            this.auditing = auditing;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPassokdesc() {
            return passokdesc;
        }

        public void setPassokdesc(String passokdesc) {
            this.passokdesc = passokdesc;
        }

        public String getIdstaffs() {
            return idstaffs;
        }

        public void setIdstaffs(String idstaffs) {
            this.idstaffs = idstaffs;
        }

        /**
         * isPassok follows the boolean is-prefix convention, giving the bean property passok,
         * while getPassokdesc returns the text field beside it.
         */
        public boolean isPassok() {
            return passok;
        }

        public void setPassok(boolean passok) {
            this.passok = passok;
        }

        public String getIsapproval() {
            return isapproval;
        }

        public void setIsapproval(String isapproval) {
            this.isapproval = isapproval;
        }
    }
}
