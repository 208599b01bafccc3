/*
 * Holds a list of CustomerInfo records next to Code, WsCode, Msg and the paging numbers PageIndex,
 * PageTotal and TotalCount. Each CustomerInfo groups house, user, customer and issue ids with an
 * address, a user name, a qrcode string, start and end date strings and an isvalid flag.
 * ResultOfCustomerInfo reuses the same CustomerInfo type for single-record results. Nothing here
 * computes the paging values from the list; each is stored and returned as given.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultOfListOfCustomerInfo {
    private int Code;

    /**
     * Null until setData runs; the stored list is handed back by reference.
     */
    private List<CustomerInfo> Data;

    private String Msg;
    /**
     * PageIndex, PageTotal and TotalCount are independent ints, and none is derived from Data.
     * Data.size() need not equal TotalCount, and all three read 0 when never set.
     */
    private  int  PageIndex;
    private  int  PageTotal;
    private  int TotalCount;//总条数

    private int WsCode;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageTotal() {
        return PageTotal;
    }

    public void setPageTotal(int pageTotal) {
        PageTotal = pageTotal;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getCode() {
        return this.Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getWsCode() {
        return this.WsCode;
    }

    public void setWsCode(int WsCode) {
        this.WsCode = WsCode;
    }

    public String getMsg() {
        return this.Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<CustomerInfo> getData() {
        return Data;
    }

    public void setData(List<CustomerInfo> data) {
        Data = data;
    }

    public static class CustomerInfo {
        private String connkey;
        private String idhouse;
        private String idusers;
        private String idcustomer;
        private String address;
        private String username;
        private String idissue;
        /**
         * qrcode is stored as a string, and nothing here creates or reads a code from it.
         */
        private String qrcode;
        /**
         * stdate and endate are strings. Nothing checks that endate comes after stdate or that
         * isvalid agrees with them.
         */
        private String stdate;
        private String endate;
        /**
         * isvalid keeps the is-prefix in its getter name, isIsvalid, and defaults to false.
         */
        private boolean isvalid;

        public String getConnkey() {
            return connkey;
        }

        public void setConnkey(String connkey) {
            this.connkey = connkey;
        }

        public String getIdhouse() {
            return idhouse;
        }

        public void setIdhouse(String idhouse) {
            this.idhouse = idhouse;
        }

        public String getIdusers() {
            return idusers;
        }

        public void setIdusers(String idusers) {
            this.idusers = idusers;
        }

        public String getIdcustomer() {
            return idcustomer;
        }

        public void setIdcustomer(String idcustomer) {
            this.idcustomer = idcustomer;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getIdissue() {
            return idissue;
        }

        public void setIdissue(String idissue) {
            this.idissue = idissue;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getStdate() {
            return stdate;
        }

        public void setStdate(String stdate) {
            this.stdate = stdate;
        }

        public String getEndate() {
            return endate;
        }

        public void setEndate(String endate) {
            this.endate = endate;
        }

        public boolean isIsvalid() {
            return isvalid;
        }

        public void setIsvalid(boolean isvalid) {
            this.isvalid = isvalid;
        }
    }

}
