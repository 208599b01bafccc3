/*
 * Holds a result whose payload is a single int Data next to Code, WsCode and Msg. Each accessor
 * stores or returns its field as is.
 */
package renterix.com.raworkapp_android.model.bean;

public class ResultIntBean {
    private int Code;

    /**
     * Data is a primitive, so it reads 0 when never set, and that cannot be told apart from a real
     * zero.
     */
    private int Data;

    private String Msg;

    private int WsCode;

    public int getData() {
        return Data;
    }

    public void setData(int data) {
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
}
