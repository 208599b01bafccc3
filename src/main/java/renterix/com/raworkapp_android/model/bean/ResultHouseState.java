/*
 * Holds one result made of an int Code and WsCode, a Msg string and a list of HouseStateItem
 * entries, each pairing an idstate string with a statedesc string. Values only pass through
 * setters and getters, with no checks, copies or defaults beyond Java's own.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultHouseState {
    private int Code;

    /**
     * Null until setData is called; getData hands back this same list, not a copy, so edits
     * through it change this object.
     */
    private List<HouseStateItem> Data;

    private String Msg;

    private int WsCode;

    public List<HouseStateItem> getData() {
        return Data;
    }

    public void setData(List<HouseStateItem> data) {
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
     * Each item pairs idstate with statedesc as plain strings, and nothing validates either one.
     */
    public static class HouseStateItem {
        private String idstate;

        private String statedesc;

        public String getIdstate() {
            return idstate;
        }

        public void setIdstate(String idstate) {
            this.idstate = idstate;
        }

        public String getStatedesc() {
            return statedesc;
        }

        public void setStatedesc(String statedesc) {
            this.statedesc = statedesc;
        }
    }
}
