/*
 * Holds a result whose payload is one InvoiceConfig object, with platform, model, stdate and note
 * strings, next to Code, WsCode and Msg. All accessors store or return the fields unchanged.
 */
package renterix.com.raworkapp_android.model.bean;

public class ResultOfInvoiceConfig {
    private int Code;

    /**
     * A single object rather than a list, and null until setData runs.
     */
    private InvoiceConfig Data;

    private String Msg;

    private int WsCode;

    public InvoiceConfig getData() {
        return Data;
    }

    public void setData(InvoiceConfig data) {
        Data = data;
    }

    public int getCode() {
        return this.Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getWsCode() {
        return this.WsCode;
    }

    public void setWsCode(int WsCode) {
        this.WsCode = WsCode;
    }

    public String getMsg() {
        return this.Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public static class InvoiceConfig {
        /**
         * platform and model are free-form strings with no fixed set of allowed values.
         */
        private String platform;

        private String model;

        /**
         * stdate is a string, so no date format is enforced here, and a caller that needs a date
         * must parse it.
         */
        private String stdate;

        private String note;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getStdate() {
            return stdate;
        }

        public void setStdate(String stdate) {
            this.stdate = stdate;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
