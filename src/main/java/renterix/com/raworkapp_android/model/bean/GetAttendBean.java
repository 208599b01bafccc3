/*
 * Maps a reply holding status codes, a message and a single DataBean, not a list, with one flag
 * and one pair of coordinates kept as text.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Clock-in rules: the place to clock in at and whether it is enforced.
 */
public class GetAttendBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Constraints":true,"Longitude":"113.3245","Latitude":"23.1291"}
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until set, so reading the flag or the coordinates through getData needs a null check
     * first.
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
         * Constraints : true
         * Longitude : 113.3245
         * Latitude : 23.1291
         */

        private boolean Constraints;
        /**
         * Coordinates stay as text, not numbers: the sample 23.1291 for Latitude stays a string
         * until a caller parses it.
         */
        private String Longitude;
        private String Latitude;

        /**
         * A bean whose flag was never set reads false, the primitive default, so a missing value
         * looks the same as an explicit false.
         */
        public boolean isConstraints() {
            return Constraints;
        }

        public void setConstraints(boolean Constraints) {
            this.Constraints = Constraints;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String Longitude) {
            this.Longitude = Longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String Latitude) {
            this.Latitude = Latitude;
        }
    }
}
