/*
 * Carries a response whose Data lists GoodsDepartModel pairs of an id and a name, with no checks
 * or conversions on any field.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Function：经办部门
 */
public class ResultOfListOfGoodsDepartModel {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until set; getData returns the stored list itself, not a copy.
     */
    private List<GoodsDepartModel> Data;

    public List<GoodsDepartModel> getData() {
        return Data;
    }

    public void setData(List<GoodsDepartModel> Data) {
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

    /**
     * The id and the name are independent strings; nothing keeps them matched or rejects a null.
     */
    public static class GoodsDepartModel {

        private String department;
        private String iddepart;

        public String getIddepart() {
            return iddepart;
        }

        public void setIddepart(String iddepart) {
            this.iddepart = iddepart;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }
    }
}
