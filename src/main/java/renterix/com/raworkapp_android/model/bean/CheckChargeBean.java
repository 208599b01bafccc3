/*
 * Holds a payment status reply: two int status codes and a message around a DataBean with a single
 * Status string.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Reply of a payment status query.
 */
public class CheckChargeBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Status":"1"}
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data stays null until set; check it before reading Status.
     */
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

    /**
     * Status is text, "1" in the sample, not an int, so compare it with equals("1"), not ==.
     */
    public static class DataBean {
        /**
         * Status : 1
         */

        private String Status;

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }
    }
}
