/*
 * Holds a result carrying a list of DerateCorp entries beside the int Code and WsCode and the text
 * Msg. Each entry pairs an idusers string with a corporation string. The list is stored and
 * returned as the same reference.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultDerateCorp {

    private int Code;
    private List<DerateCorp> Data;
    private int WsCode;
    private String Msg;

    public List<DerateCorp> getData() {
        return Data;
    }

    public void setData(List<DerateCorp> data) {
        Data = data;
    }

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

    /**
     * Both fields are strings that default to null; no check links idusers to any other bean.
     */
    public static class DerateCorp {

        private String idusers;
        private String corporation;

        public String getIdusers() {
            return idusers;
        }

        public void setIdusers(String idusers) {
            this.idusers = idusers;
        }

        public String getCorporation() {
            return corporation;
        }

        public void setCorporation(String corporation) {
            this.corporation = corporation;
        }
    }
}
