/*
 * Holds a reply describing one piece of equipment: two int status codes and a message around a
 * DataBean with the equipment's name, number and place of use, all plain strings.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Reply with the equipment of a scanned task.
 */
public class CurTaskInfoBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Equipment":"1号水泵","Equipnumber":"SB-001","Useplace":"地下室泵房"}
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data stays null until set, so callers reading the equipment fields must check it first.
     */
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Equipment : 1号水泵
         * Equipnumber : SB-001
         * Useplace : 地下室泵房
         */

        private String Equipment;
        /**
         * Equipnumber is text with letters and a dash, "SB-001" in the sample, so it stays a
         * String and is never parsed here.
         */
        private String Equipnumber;
        /**
         * Useplace is a free-text location with no format checks.
         */
        private String Useplace;

        public String getEquipment() {
            return Equipment;
        }

        public void setEquipment(String Equipment) {
            this.Equipment = Equipment;
        }

        public String getEquipnumber() {
            return Equipnumber;
        }

        public void setEquipnumber(String Equipnumber) {
            this.Equipnumber = Equipnumber;
        }

        public String getUseplace() {
            return Useplace;
        }

        public void setUseplace(String Useplace) {
            this.Useplace = Useplace;
        }
    }
}
