/*
 * Carries a response whose Data lists MProModel entries, each made of four independent strings
 * with no conversion or checks.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Function：使用方向
 */
public class ResultOfListOfMProModel {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until setData is called; getData returns the stored reference itself.
     */
    private List<MProModel> Data;

    public List<MProModel> getData() {
        return Data;
    }

    public void setData(List<MProModel> Data) {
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

    public static class MProModel {

        /**
         * iduseto and useto are stored separately, so keeping the id and the text in step is left
         * to whoever fills the object.
         */
        private String iduseto;
        private String useto;
        /**
         * approve and auditor are plain strings kept exactly as set; this class makes no decision
         * from them.
         */
        private String approve;
        private String auditor;

        public String getIduseto() {
            return iduseto;
        }

        public void setIduseto(String iduseto) {
            this.iduseto = iduseto;
        }

        public String getUseto() {
            return useto;
        }

        public void setUseto(String useto) {
            this.useto = useto;
        }

        public String getApprove() {
            return approve;
        }

        public void setApprove(String approve) {
            this.approve = approve;
        }

        public String getAuditor() {
            return auditor;
        }

        public void setAuditor(String auditor) {
            this.auditor = auditor;
        }
    }
}
