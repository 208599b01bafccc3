/*
 * Holds one result made of an int Code and WsCode, a Msg string and a list of HouseUserProItem
 * entries, each pairing idmappro with mappro as strings. Values pass straight through setters and
 * getters, with no checks, copies or defaults beyond Java's own.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultHouseUserPro {
    private int Code;

    /**
     * Shared by reference: setData stores the caller's list and getData returns that same list
     * unchanged.
     */
    private List<HouseUserProItem> Data;

    private String Msg;

    private int WsCode;

    public List<HouseUserProItem> getData() {
        return Data;
    }

    public void setData(List<HouseUserProItem> data) {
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

    public static class HouseUserProItem {
        private String idmappro;

        private String mappro;

        public String getIdmappro() {
            return idmappro;
        }

        public void setIdmappro(String idmappro) {
            this.idmappro = idmappro;
        }

        public String getMappro() {
            return mappro;
        }

        public void setMappro(String mappro) {
            this.mappro = mappro;
        }
    }

}
