package renterix.com.raworkapp_android.model.bean;

/**
 * Reply listing the workers an order can go to; the callers read only its status.
 */
public class WorkerListBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     */

    private int Code;
    private int WsCode;
    private String Msg;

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
