/*
 * Wraps a response of two int codes, a message and a list of UnitHouseBean.DataBean.RoomsBean. It
 * reuses that nested type instead of declaring its own record class, and Data is null until set.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class LikeSearchRoomsBean {

    private int Code;
    private int WsCode;
    private String Msg;
    private List<UnitHouseBean.DataBean.RoomsBean> Data;

    @Override
    public String toString() {
        // Data prints through the list's toString, which calls each RoomsBean's toString in turn,
        // so this output depends on that class.
        return "LikeSearchRoomsBean{" +
                "Code=" + Code +
                ", WsCode=" + WsCode +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                '}';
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

    public List<UnitHouseBean.DataBean.RoomsBean> getData() {
        return Data;
    }

    public void setData(List<UnitHouseBean.DataBean.RoomsBean> Data) {
        this.Data = Data;
    }

}
