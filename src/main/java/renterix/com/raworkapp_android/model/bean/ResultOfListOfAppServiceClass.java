/*
 * Holds a result that carries a list of AppServiceClass entries next to Code, WsCode and Msg. Each
 * entry pairs an idserv string with a servtype string, and the accessors pass values through with
 * no checks.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultOfListOfAppServiceClass {
    private int Code;

    /**
     * Null until set; setData keeps the caller's list and getData returns that same list.
     */
    private List<AppServiceClass> Data;

    private String Msg;

    private int WsCode;

    public List<AppServiceClass> getData() {
        return Data;
    }

    public void setData(List<AppServiceClass> data) {
        Data = data;
    }

    public int getCode() {
        return this.Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getWsCode() {
        return this.WsCode;
    }

    public void setWsCode(int WsCode) {
        this.WsCode = WsCode;
    }

    public String getMsg() {
        return this.Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * Both fields are strings and stay null until their setters run.
     */
    public static class AppServiceClass {
        private String idserv;
        private String servtype;

        public String getIdserv() {
            return idserv;
        }

        public void setIdserv(String idserv) {
            this.idserv = idserv;
        }

        public String getServtype() {
            return servtype;
        }

        public void setServtype(String servtype) {
            this.servtype = servtype;
        }
    }
}
