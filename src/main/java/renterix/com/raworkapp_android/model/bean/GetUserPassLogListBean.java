/*
 * Mirrors a JSON envelope of Code, WsCode and Msg whose Data wraps a single list, Userpasslog, of
 * pass records. Each record has a name, a card code, an address, a phone number, an in-or-out
 * marker, a status, a time String and a temperature reading. Every field except Temperature is a
 * String, so nothing here parses or checks the values; they stay exactly as sent. Data and the
 * list are null until set.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Entry and exit log of a project.
 */
public class GetUserPassLogListBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Userpasslog":[{"Username":"王五","Cardcode":"440100000000000000","Address":"1栋101","Telcode":"13900000000","Comeout":"进","Status":"业主","Createtime":"2024-05-01 10:00","Temperature":36.5}]}
     */

    private int Code;
    private int WsCode;
    private String Msg;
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
         * Userpasslog : [{"Username":"王五","Cardcode":"440100000000000000","Address":"1栋101","Telcode":"13900000000","Comeout":"进","Status":"业主","Createtime":"2024-05-01 10:00","Temperature":36.5}]
         */

        private List<UserpasslogBean> Userpasslog;

        /**
         * Returns the stored list, not a copy.
         */
        public List<UserpasslogBean> getUserpasslog() {
            return Userpasslog;
        }

        public void setUserpasslog(List<UserpasslogBean> Userpasslog) {
            this.Userpasslog = Userpasslog;
        }

        public static class UserpasslogBean {
            /**
             * Username : 王五
             * Cardcode : 440100000000000000
             * Address : 1栋101
             * Telcode : 13900000000
             * Comeout : 进
             * Status : 业主
             * Createtime : 2024-05-01 10:00
             * Temperature : 36.5
             */

            private String Username;
            /**
             * Cardcode must stay a String: the sample's 18 digits are far beyond the 10-digit
             * range of an int, and a String also keeps any leading zeros.
             */
            private String Cardcode;
            private String Address;
            /**
             * Telcode is likewise kept as text, so leading zeros survive.
             */
            private String Telcode;
            /**
             * Comeout holds the direction as display text, as in the sample, not as a boolean or a
             * code.
             */
            private String Comeout;
            private String Status;
            /**
             * Createtime is a String with minutes but no seconds in the sample, unlike the task
             * rows' Curdate, which has seconds; one date pattern will not parse both.
             */
            private String Createtime;
            /**
             * Temperature is a double such as 36.5. A new instance reads 0.0, which cannot be told
             * apart from a sent zero.
             */
            private double Temperature;

            public String getUsername() {
                return Username;
            }

            public void setUsername(String Username) {
                this.Username = Username;
            }

            public String getCardcode() {
                return Cardcode;
            }

            public void setCardcode(String Cardcode) {
                this.Cardcode = Cardcode;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public String getTelcode() {
                return Telcode;
            }

            public void setTelcode(String Telcode) {
                this.Telcode = Telcode;
            }

            public String getComeout() {
                return Comeout;
            }

            public void setComeout(String Comeout) {
                this.Comeout = Comeout;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String Status) {
                this.Status = Status;
            }

            public String getCreatetime() {
                return Createtime;
            }

            public void setCreatetime(String Createtime) {
                this.Createtime = Createtime;
            }

            public double getTemperature() {
                return Temperature;
            }

            public void setTemperature(double Temperature) {
                this.Temperature = Temperature;
            }
        }
    }
}
