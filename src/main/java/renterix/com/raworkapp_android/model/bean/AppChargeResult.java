package renterix.com.raworkapp_android.model.bean;

/**
 * Reply of a fee request (adjustment, reduction, advance charge): the receipt id it created.
 */
public class AppChargeResult {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Idreceipt":"RC0001"}
     */

    private int Code;
    private int WsCode;
    private String Msg;
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Idreceipt : RC0001
         */

        private String Idreceipt;

        public String getIdreceipt() {
            return Idreceipt;
        }

        public void setIdreceipt(String Idreceipt) {
            this.Idreceipt = Idreceipt;
        }
    }
}
