/*
 * Carries one page of HouseUserItem rows with paging counters, two int codes and a message. Each
 * row holds string identifiers, contact numbers, a date and notes, one double and a chosen flag,
 * and every accessor reads or writes a single field with no validation or conversion.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultPageOfListOfHouseUserItem {

    /**
     * Counters are plain ints defaulting to 0; nothing here derives PageTotal from TotalCount or
     * checks PageIndex against PageTotal.
     */
    private int PageIndex;
    private int PageTotal;
    private int TotalCount;
    private int Code;
    private int WsCode;
    private String Msg;

    /**
     * getData returns this exact list and setData keeps the given reference, so edits a caller
     * makes after either call show up here.
     */
    private List<HouseUserItem> Data;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageTotal() {
        return PageTotal;
    }

    public void setPageTotal(int PageTotal) {
        this.PageTotal = PageTotal;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<HouseUserItem> getData() {
        return Data;
    }

    public void setData(List<HouseUserItem> Data) {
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

    public static class HouseUserItem {
        private String idhouse;
        private String idcustomer;
        private String idusers;
        private String username;
        private String address;
        /**
         * telcode1 and telcode2 are independent strings with no format check; either may be null.
         */
        private String telcode1;
        private String telcode2;
        /**
         * indate is stored as text and not parsed.
         */
        private String indate;
        /**
         * forbuild is a double defaulting to 0.0, so an unset value reads the same as zero.
         */
        private double forbuild;
        private String company;
        private String usernote;
        /**
         * The field is named isChosen, but its accessors are isChosen() and setChosen(boolean), so
         * bean introspection names the property chosen, while tools mapping by field name see
         * isChosen instead.
         */
        private boolean isChosen;

        public String getIdhouse() {
            return idhouse;
        }

        public void setIdhouse(String idhouse) {
            this.idhouse = idhouse;
        }

        public String getIdcustomer() {
            return idcustomer;
        }

        public void setIdcustomer(String idcustomer) {
            this.idcustomer = idcustomer;
        }

        public String getIdusers() {
            return idusers;
        }

        public void setIdusers(String idusers) {
            this.idusers = idusers;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTelcode1() {
            return telcode1;
        }

        public void setTelcode1(String telcode1) {
            this.telcode1 = telcode1;
        }

        public String getTelcode2() {
            return telcode2;
        }

        public void setTelcode2(String telcode2) {
            this.telcode2 = telcode2;
        }

        public String getIndate() {
            return indate;
        }

        public void setIndate(String indate) {
            this.indate = indate;
        }

        public double getForbuild() {
            return forbuild;
        }

        public void setForbuild(double forbuild) {
            this.forbuild = forbuild;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getUsernote() {
            return usernote;
        }

        public void setUsernote(String usernote) {
            this.usernote = usernote;
        }

        public boolean isChosen() {
            return isChosen;
        }

        /**
         * Writes the isChosen field; the parameter is named chosen, so no this qualifier is
         * needed.
         */
        public void setChosen(boolean chosen) {
            isChosen = chosen;
        }
    }
}
