/*
 * Holds an order-creation reply: two int status codes and a message around a DataBean whose only
 * field is the new order number.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Reply of creating an order: its number.
 */
public class CreateBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Orderno":"X18082854"}
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data is null until set.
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
     * Orderno is a String; the sample "X18082854" begins with a letter, so it can't be parsed as a
     * number.
     */
    public static class DataBean {
        /**
         * Orderno : X18082854
         */

        private String Orderno;

        public String getOrderno() {
            return Orderno;
        }

        public void setOrderno(String Orderno) {
            this.Orderno = Orderno;
        }
    }
}
