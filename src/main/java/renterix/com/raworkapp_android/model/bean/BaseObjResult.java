/*
 * Holds a result of Code, WsCode, Msg and a list of BaseObjItem entries, each made of a code
 * string, a name string and a boolean. The accessors only store and return fields, so the list is
 * null until setData runs.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class BaseObjResult {

    private int Code;
    private int WsCode;
    private String Msg;
    private List<BaseObjItem> Data;

    public List<BaseObjItem> getData() {
        return Data;
    }

    /**
     * Keeps the given list reference, so changes the caller makes to that list afterwards are
     * visible through getData.
     */
    public void setData(List<BaseObjItem> Data) {
        this.Data = Data;
    }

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

    public static class BaseObjItem {

        private String objcode;
        private String objname;
        /**
         * objtype is a primitive boolean and reads false when never set, so an item cannot express
         * an unknown value here.
         */
        private boolean objtype;

        public String getObjcode() {
            return objcode;
        }

        public void setObjcode(String objcode) {
            this.objcode = objcode;
        }

        public String getObjname() {
            return objname;
        }

        public void setObjname(String objname) {
            this.objname = objname;
        }

        public boolean isObjtype() {
            return objtype;
        }

        public void setObjtype(boolean objtype) {
            this.objtype = objtype;
        }
    }
}
