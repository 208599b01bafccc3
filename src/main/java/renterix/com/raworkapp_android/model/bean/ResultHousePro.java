/*
 * Holds a result carrying a list of HouseProItem entries beside the int Code and WsCode and the
 * text Msg. Each item pairs an id with a description string. Getters return stored references
 * directly, and a list never set is null.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultHousePro {

    private int Code;
    private List<HouseProItem> Data;
    private int WsCode;
    private String Msg;

    public List<HouseProItem> getData() {
        return Data;
    }

    public void setData(List<HouseProItem> data) {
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
     * Plain id and description pair with no equals override, so two items with the same idhpro are
     * still different objects.
     */
    public static class HouseProItem {
        private String idhpro;
        private String prodesc;

        public String getIdhpro() {
            return idhpro;
        }

        public void setIdhpro(String idhpro) {
            this.idhpro = idhpro;
        }

        public String getProdesc() {
            return prodesc;
        }

        public void setProdesc(String prodesc) {
            this.prodesc = prodesc;
        }
    }
}
