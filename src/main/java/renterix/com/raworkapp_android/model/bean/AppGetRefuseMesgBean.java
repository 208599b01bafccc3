/*
 * Holds a reply made of two int codes, a message and a list of DataBean entries, each entry three
 * Strings. Every member is a plain getter or setter with no checks.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class AppGetRefuseMesgBean {

    /**
     * Code and WsCode are primitive ints, so an absent value reads 0. Data is null, not an empty
     * list, until setData is called.
     */
    private int Code;
    private int WsCode;
    private String Msg;
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public static class DataBean {

        private String refuseid;
        private String mesge;
        private String topmesge;

        public String getRefuseid() {
            return refuseid;
        }

        public void setRefuseid(String refuseid) {
            this.refuseid = refuseid;
        }

        public String getMesge() {
            return mesge;
        }

        public void setMesge(String mesge) {
            this.mesge = mesge;
        }

        public String getTopmesge() {
            return topmesge;
        }

        public void setTopmesge(String topmesge) {
            this.topmesge = topmesge;
        }
    }
}
