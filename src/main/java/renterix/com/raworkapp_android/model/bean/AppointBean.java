/*
 * Minimal service response holding only Code, WsCode and Msg, with no data payload. Both codes are
 * primitive ints, so they read as 0, the success value, when never set.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * "Code": 0,//0：成功，其它值：错误代码
 "WsCode": 0,//0：成功，其它值：错误代码
 "Msg": "成功"//信息
 */

public class AppointBean {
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
