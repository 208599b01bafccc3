/*
 * Holds a reply whose Data object carries four text fields for one person: name, card code, phone
 * code and address.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * The pass details of a customer read from a badge.
 */
public class UserPassInfoBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Username":"王五","Cardcode":"440100000000000000","Telcode":"13900000000","Address":"1栋101"}
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data is null until set, so callers check it before reading its fields.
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
         * Username : 王五
         * Cardcode : 440100000000000000
         * Telcode : 13900000000
         * Address : 1栋101
         */

        private String Username;
        /**
         * Cardcode and Telcode are text, not numbers. The sample phone code has 11 digits, more
         * than an int can hold, since the int maximum of 2147483647 has 10 digits, and text also
         * keeps any leading zero.
         */
        private String Cardcode;
        private String Telcode;
        /**
         * Address is one free text string, not split into parts.
         */
        private String Address;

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

        public String getTelcode() {
            return Telcode;
        }

        public void setTelcode(String Telcode) {
            this.Telcode = Telcode;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }
    }
}
