/*
 * Maps a search reply with a pair of int status codes, a message, and a list of household rows,
 * each with its ids, owner, contact number, address and a position. The outer class only holds the
 * reply, and each DataBean holds one household's values as text. Nothing is computed or checked,
 * so callers read the status and walk the list themselves.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Households matching a search, with their owner and place.
 */
public class GetAddress {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : [{"Idhouse":"H001","Idusers":"U100","Address":"1栋101","Partyuser":"王五","Telcode":"13900000000","Longitude":"113.3245","Latitude":"23.1291"}]
     */

    private int Code;
    /**
     * An unset int field reads 0, so a reply missing Code or WsCode cannot be told apart from one
     * that sends 0.
     */
    private int WsCode;
    private String Msg;
    /**
     * Null until set; an empty list and a missing one are different states, and a caller must
     * handle both.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Idhouse : H001
         * Idusers : U100
         * Address : 1栋101
         * Partyuser : 王五
         * Telcode : 13900000000
         * Longitude : 113.3245
         * Latitude : 23.1291
         */

        private String Idhouse;
        private String Idusers;
        private String Address;
        private String Partyuser;
        private String Telcode;
        /**
         * Coordinates are kept as text, as in the sample 113.3245; a caller needing numbers parses
         * them itself and must handle null or malformed text.
         */
        private String Longitude;
        private String Latitude;

        public String getIdhouse() {
            return Idhouse;
        }

        public void setIdhouse(String Idhouse) {
            this.Idhouse = Idhouse;
        }

        public String getIdusers() {
            return Idusers;
        }

        public void setIdusers(String Idusers) {
            this.Idusers = Idusers;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getPartyuser() {
            return Partyuser;
        }

        public void setPartyuser(String Partyuser) {
            this.Partyuser = Partyuser;
        }

        public String getTelcode() {
            return Telcode;
        }

        public void setTelcode(String Telcode) {
            this.Telcode = Telcode;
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
