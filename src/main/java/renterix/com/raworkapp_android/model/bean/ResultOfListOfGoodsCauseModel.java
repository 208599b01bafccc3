/*
 * Carries a response whose Data is a list of GoodsCauseModel entries, each a flat set of string
 * values with no nested items. The outer class only stores Code, WsCode, Msg and Data. Reading the
 * codes and deciding whether Data can be used is left to the caller.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Function:返回的数据中是list列表的
 */
public class ResultOfListOfGoodsCauseModel {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until setData runs; getData returns the stored reference itself, so edits to the list
     * show through every holder.
     */
    private List<GoodsCauseModel> Data;

    public List<GoodsCauseModel> getData() {
        return Data;
    }

    public void setData(List<GoodsCauseModel> Data) {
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
     * Eight string fields, each set and read on its own; no field is derived from another, and
     * none is checked for null or empty.
     */
    public static class GoodsCauseModel {

        private String idclass;
        private String classdesc;
        private String iditem;
        private String items;
        /**
         * Kept as one string even though its name is plural; no splitting happens here.
         */
        private String idstaffs;
        private String approver;
        /**
         * idworkflow and workflowdesc are stored separately, so keeping them consistent falls to
         * whoever fills the object.
         */
        private String idworkflow;
        private String workflowdesc;

        public String getIdclass() {
            return idclass;
        }

        public void setIdclass(String idclass) {
            this.idclass = idclass;
        }

        public String getClassdesc() {
            return classdesc;
        }

        public void setClassdesc(String classdesc) {
            this.classdesc = classdesc;
        }

        public String getIditem() {
            return iditem;
        }

        public void setIditem(String iditem) {
            this.iditem = iditem;
        }

        public String getItems() {
            return items;
        }

        public void setItems(String items) {
            this.items = items;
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
