/*
 * Holds a response envelope of two int codes, a message string and a list of TempFeeItem rows,
 * each row three strings, and every accessor reads or writes one field with no checks or
 * conversion.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultOfListOfTempFeeItem {

    private int Code;
    private int WsCode;
    private String Msg;

    /**
     * Stays null until setData is called, and setData keeps the caller's list reference, so later
     * edits to that list show through getData.
     */
    private List<TempFeeItem> Data;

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

    public List<TempFeeItem> getData() {
        return Data;
    }

    public void setData(List<TempFeeItem> Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so rows can be built without an enclosing response object; all three fields
     * start null.
     */
    public static class TempFeeItem {
        private String objcode;
        private String objname;
        private String objicon;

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

        public String getObjicon() {
            return objicon;
        }

        public void setObjicon(String objicon) {
            this.objicon = objicon;
        }
    }
}
