/*
 * Holds a parsed reply whose Data lists refusal reasons, each with an id, text and creation time.
 * There are only getters and setters, with no checks.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Preset reasons an owner gives for refusing to pay.
 */
public class AppGetRefuseBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : [{"Refuseid":"RF01","Mesge":"对服务不满意","Createtime":"2024-05-01 10:00"}]
     */

    private int Code;
    /**
     * Int status fields, 0 when unset.
     */
    private int WsCode;
    private String Msg;
    /**
     * Null, not empty, when unset.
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

    /**
     * One reason; Refuseid is the same key that AppInsRefuseBean sends.
     */
    public static class DataBean {
        /**
         * Refuseid : RF01
         * Mesge : 对服务不满意
         * Createtime : 2024-05-01 10:00
         */

        private String Refuseid;
        /**
         * Mesge holds the reason text and is spelled as in the reply key.
         */
        private String Mesge;
        /**
         * The creation time is kept as the reply's text, in the sample's yyyy-MM-dd HH:mm form;
         * nothing here parses it.
         */
        private String Createtime;

        public String getRefuseid() {
            return Refuseid;
        }

        public void setRefuseid(String Refuseid) {
            this.Refuseid = Refuseid;
        }

        public String getMesge() {
            return Mesge;
        }

        public void setMesge(String Mesge) {
            this.Mesge = Mesge;
        }

        public String getCreatetime() {
            return Createtime;
        }

        public void setCreatetime(String Createtime) {
            this.Createtime = Createtime;
        }
    }
}
