/*
 * Wraps a list of DataBean entries, each pairing an idhouse string with an address string,
 * together with two ints, Code and WsCode, and a String Msg. Nothing is validated or copied: each
 * getter hands back the stored value or reference as it is.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Description      获取地址列表
 */

public class GetAddressBean {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until setData runs. getData returns this same list, so any change a caller makes to it
     * is seen here too.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private String idhouse;
        private String address;

        public String getIdhouse() {
            return idhouse;
        }

        public void setIdhouse(String idhouse) {
            this.idhouse = idhouse;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
