/*
 * Holds a result as two int codes, Code and WsCode, plus a message String Msg; the ints default to
 * 0 and Msg to null until set.
 */
package renterix.com.raworkapp_android.model.bean;

public class ClockinBean {
    private int Code;
    private int WsCode;
    private String Msg;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public int getWsCode() {
        return WsCode;
    }

    public void setWsCode(int wsCode) {
        WsCode = wsCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
