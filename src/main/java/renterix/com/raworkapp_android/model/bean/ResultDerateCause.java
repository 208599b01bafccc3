/*
 * Holds a result that carries a list of DerateCause entries beside the int Code and WsCode and the
 * text Msg. Each entry pairs a class id and description with an item id and text, all strings.
 * Setters store exactly what they receive, including the caller's list without a copy.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultDerateCause {

    private int Code;
    private List<DerateCause> Data;
    private int WsCode;
    private String Msg;

    public List<DerateCause> getData() {
        return Data;
    }

    /**
     * The parameter names are lower case, so the assignment reaches the capitalised field without
     * needing this.
     */
    public void setData(List<DerateCause> data) {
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
     * Each entry carries its own idclass and classdesc next to its item fields; nothing here
     * groups entries by class.
     */
    public static class DerateCause {
        private String idclass;
        private String classdesc;
        private String iditem;
        private String items;

        public String getIditem() {
            return iditem;
        }

        public void setIditem(String iditem) {
            this.iditem = iditem;
        }

        public String getItems() {
            return items;
        }

        public void setItems(String items) {
            this.items = items;
        }

        public String getIdclass() {
            return idclass;
        }

        public void setIdclass(String idclass) {
            this.idclass = idclass;
        }

        public String getClassdesc() {
            return classdesc;
        }

        public void setClassdesc(String classdesc) {
            this.classdesc = classdesc;
        }
    }
}
