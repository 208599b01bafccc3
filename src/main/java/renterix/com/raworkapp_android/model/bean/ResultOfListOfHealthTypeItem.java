/*
 * Carries a response whose Data lists HealthTypeItem entries of six string fields each, stored and
 * returned unchanged.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultOfListOfHealthTypeItem {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until set; getData returns that same list object, so edits through it are shared.
     */
    private List<HealthTypeItem> Data;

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

    public List<HealthTypeItem> getData() {
        return Data;
    }

    public void setData(List<HealthTypeItem> Data) {
        this.Data = Data;
    }

    /**
     * Shares the field names idstaffs, approver, idworkflow and workflowdesc with GoodsCauseModel
     * but has no common supertype, so code handling both must read each class separately. All six
     * fields are plain strings with no null or format checks.
     */
    public static class HealthTypeItem {
        /**
         * typecode     ：类型码
         * applytype    :   体检类型
         */

        private String idstaffs;
        private String approver;
        private String idworkflow;
        private String workflowdesc;
        /**
         * typecode and applytype are set independently; nothing checks that a code matches its
         * type text.
         */
        private String typecode;
        private String applytype;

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

        public String getIdstaffs() {
            return idstaffs;
        }

        public void setIdstaffs(String idstaffs) {
            this.idstaffs = idstaffs;
        }

        public String getApprover() {
            return approver;
        }

        public void setApprover(String approver) {
            this.approver = approver;
        }

        public String getIdworkflow() {
            return idworkflow;
        }

        public void setIdworkflow(String idworkflow) {
            this.idworkflow = idworkflow;
        }

        public String getWorkflowdesc() {
            return workflowdesc;
        }

        public void setWorkflowdesc(String workflowdesc) {
            this.workflowdesc = workflowdesc;
        }
    }
}
