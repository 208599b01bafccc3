/*
 * Wraps a list of AuxiliaryItem rows with the same Code, WsCode and Msg trio that the other beans
 * here carry. Each row is four plain strings. No method checks, converts or derives any value, so
 * what goes into a setter is exactly what the getter returns.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Description   获取辅助账户列表
 */

public class GetAuxiliaryListResult {

    private int Code;
    private int WsCode;
    private String Msg;
    private List<AuxiliaryItem> Data;

    public List<AuxiliaryItem> getData() {
        return Data;
    }

    /**
     * The parameter is lowercase and the field is capitalised, so the bare assignment reaches the
     * field without this. The list is stored by reference, not copied.
     */
    public void setData(List<AuxiliaryItem> data) {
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
     * The class keeps no relation between its four strings. Each one is set and read on its own
     * and stays null until its setter runs.
     */
    public static class AuxiliaryItem {

        private String auxiliaryacc;
        private String auxiliarydesc;
        private String secondcode;
        private String secondesc;

        public String getAuxiliaryacc() {
            return auxiliaryacc;
        }

        public void setAuxiliaryacc(String auxiliaryacc) {
            this.auxiliaryacc = auxiliaryacc;
        }

        public String getAuxiliarydesc() {
            return auxiliarydesc;
        }

        public void setAuxiliarydesc(String auxiliarydesc) {
            this.auxiliarydesc = auxiliarydesc;
        }

        public String getSecondcode() {
            return secondcode;
        }

        public void setSecondcode(String secondcode) {
            this.secondcode = secondcode;
        }

        public String getSecondesc() {
            return secondesc;
        }

        public void setSecondesc(String secondesc) {
            this.secondesc = secondesc;
        }
    }
}
