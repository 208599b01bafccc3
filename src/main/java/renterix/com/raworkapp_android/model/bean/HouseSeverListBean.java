/*
 * Mirrors a JSON envelope of Code, WsCode and Msg whose Data wraps one list of order rows. Each
 * row has an order number, a title, a Ck value, a time String, a party name and a state name, all
 * stored as Strings exactly as sent. Inside DataBean, the field named List and the type
 * java.util.List share a name; Java keeps type names and variable names apart, so both still
 * resolve. Data and the list are null until set.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Orders of a household.
 */
public class HouseSeverListBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"List":[{"Orderno":"X18082854","Title":"厨房漏水","Ck":"CK01","Curdate":"2024-05-01 10:00","Partyuser":"王五","Statename":"待接单"}]}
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
         * List : [{"Orderno":"X18082854","Title":"厨房漏水","Ck":"CK01","Curdate":"2024-05-01 10:00","Partyuser":"王五","Statename":"待接单"}]
         */

        private List<ListBean> List;

        /**
         * Returns the stored list itself, so a caller who edits it changes this bean.
         */
        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One order row. Orderno must be a String because the sample's value starts with a letter.
         */
        public static class ListBean {
            /**
             * Orderno : X18082854
             * Title : 厨房漏水
             * Ck : CK01
             * Curdate : 2024-05-01 10:00
             * Partyuser : 王五
             * Statename : 待接单
             */

            private String Orderno;
            private String Title;
            private String Ck;
            private String Curdate;
            private String Partyuser;
            /**
             * Statename is display text; the row carries no separate state code.
             */
            private String Statename;

            public String getOrderno() {
                return Orderno;
            }

            public void setOrderno(String Orderno) {
                this.Orderno = Orderno;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getCk() {
                return Ck;
            }

            public void setCk(String Ck) {
                this.Ck = Ck;
            }

            public String getCurdate() {
                return Curdate;
            }

            public void setCurdate(String Curdate) {
                this.Curdate = Curdate;
            }

            public String getPartyuser() {
                return Partyuser;
            }

            public void setPartyuser(String Partyuser) {
                this.Partyuser = Partyuser;
            }

            public String getStatename() {
                return Statename;
            }

            public void setStatename(String Statename) {
                this.Statename = Statename;
            }
        }
    }
}
