/*
 * Holds a result whose payload Data is a single string rather than an object, next to the int Code
 * and WsCode and the text Msg. Unset ints read 0 and unset strings null.
 */
package renterix.com.raworkapp_android.model.bean;

public class ResultDataTime {

    private String Data;
    private int Code;
    private int WsCode;
    private String Msg;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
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
}
