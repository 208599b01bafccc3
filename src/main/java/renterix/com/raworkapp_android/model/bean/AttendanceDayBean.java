/*
 * Holds one day's attendance result: Code, WsCode and Msg, plus a DataBean of eight strings split
 * into two mirrored groups of four. The first group is onduty, ondutymy, onstate and onplacedesc,
 * and the second is offduty, offdutymy, offstate and offplacedesc. Every value is text, and
 * nothing here parses or compares them.
 */
package renterix.com.raworkapp_android.model.bean;

public class AttendanceDayBean {

    private DataBean Data;
    private int Code;
    private int WsCode;
    private String Msg;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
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
     * The on and off groups are independent: setting one side leaves the other null, so a reader
     * must handle a day where only one group is filled.
     */
    public static class DataBean {

        /**
         * onduty and ondutymy are separate strings; nothing here derives one from the other or
         * checks that they agree, and the same holds for the off pair.
         */
        private String onduty;
        private String ondutymy;
        private String onstate;
        private String onplacedesc;
        private String offduty;
        private String offdutymy;
        private String offstate;
        private String offplacedesc;

        public String getOnduty() {
            return onduty;
        }

        public void setOnduty(String onduty) {
            this.onduty = onduty;
        }

        public String getOndutymy() {
            return ondutymy;
        }

        public void setOndutymy(String ondutymy) {
            this.ondutymy = ondutymy;
        }

        public String getOnstate() {
            return onstate;
        }

        public void setOnstate(String onstate) {
            this.onstate = onstate;
        }

        public String getOnplacedesc() {
            return onplacedesc;
        }

        public void setOnplacedesc(String onplacedesc) {
            this.onplacedesc = onplacedesc;
        }

        public String getOffduty() {
            return offduty;
        }

        public void setOffduty(String offduty) {
            this.offduty = offduty;
        }

        public String getOffdutymy() {
            return offdutymy;
        }

        public void setOffdutymy(String offdutymy) {
            this.offdutymy = offdutymy;
        }

        public String getOffstate() {
            return offstate;
        }

        public void setOffstate(String offstate) {
            this.offstate = offstate;
        }

        public String getOffplacedesc() {
            return offplacedesc;
        }

        public void setOffplacedesc(String offplacedesc) {
            this.offplacedesc = offplacedesc;
        }
    }
}
