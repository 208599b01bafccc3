/*
 * Holds status values Code, WsCode and Msg and a list of DataBean entries, each pairing an idspecs
 * string with a specsnum int and a specdesc text, all through plain get/set pairs.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class GetSpecsBean {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until setData is called; callers must check before looping over it.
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

        private String idspecs;
        /**
         * Primitive int, so an unset specsnum reads 0 and cannot be told apart from a stored 0.
         */
        private int specsnum;
        private String specdesc;

        public String getIdspecs() {
            return idspecs;
        }

        public void setIdspecs(String idspecs) {
            this.idspecs = idspecs;
        }

        public int getSpecsnum() {
            return specsnum;
        }

        public void setSpecsnum(int specsnum) {
            this.specsnum = specsnum;
        }

        public String getSpecdesc() {
            return specdesc;
        }

        public void setSpecdesc(String specdesc) {
            this.specdesc = specdesc;
        }
    }
}
