/*
 * Holds a reply whose Data object wraps one list, Details. Each entry names a schedule, one of its
 * items, the item's text and a state code, so every entry carries both its schedule id and its own
 * item id.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Items of one quality check schedule.
 */
public class ScheduleListBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Details":[{"IdSchedule":"SC001","IdSchDetail":"SD001","Itemdesc":"大堂卫生","State":"01"}]}
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data is an object that wraps the list rather than the list itself. Reaching an item takes
     * getData and then getDetails, and either step can yield null.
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
         * Details : [{"IdSchedule":"SC001","IdSchDetail":"SD001","Itemdesc":"大堂卫生","State":"01"}]
         */

        private List<DetailsBean> Details;

        /**
         * Returns the held list itself, not a copy. A reply without the key leaves it null, not
         * empty.
         */
        public List<DetailsBean> getDetails() {
            return Details;
        }

        public void setDetails(List<DetailsBean> Details) {
            this.Details = Details;
        }

        public static class DetailsBean {
            /**
             * IdSchedule : SC001
             * IdSchDetail : SD001
             * Itemdesc : 大堂卫生
             * State : 01
             */

            private String IdSchedule;
            private String IdSchDetail;
            private String Itemdesc;
            /**
             * State is a text code; a String keeps a leading zero that an int would lose.
             */
            private String State;

            public String getIdSchedule() {
                return IdSchedule;
            }

            public void setIdSchedule(String IdSchedule) {
                this.IdSchedule = IdSchedule;
            }

            public String getIdSchDetail() {
                return IdSchDetail;
            }

            public void setIdSchDetail(String IdSchDetail) {
                this.IdSchDetail = IdSchDetail;
            }

            public String getItemdesc() {
                return Itemdesc;
            }

            public void setItemdesc(String Itemdesc) {
                this.Itemdesc = Itemdesc;
            }

            public String getState() {
                return State;
            }

            public void setState(String State) {
                this.State = State;
            }
        }
    }
}
