/*
 * Maps a paged task reply: status codes and a message, then a DataBean with a total count and the
 * current page of task rows. Each task row holds an event id, a task name, a feature code, a time,
 * a state label and a state code, all as text. Total and the row list are separate fields, so
 * nothing here keeps them consistent.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Tasks of one piece of equipment, a page at a time.
 */
public class GetCurTaskListBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Total":1,"Curtasklist":[{"Idevent":"E001","Worktask":"水泵月检","Feature":"OSI","Curdate":"2024-05-01 10:00","State":"待执行","Statecode":"02"}]}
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
         * Total : 1
         * Curtasklist : [{"Idevent":"E001","Worktask":"水泵月检","Feature":"OSI","Curdate":"2024-05-01 10:00","State":"待执行","Statecode":"02"}]
         */

        private int Total;
        /**
         * Independent of Total: the sample has Total 1 and one row, but nothing ties the count to
         * this list's size, so a caller paging on Total must not assume they match.
         */
        private List<CurtasklistBean> Curtasklist;

        /**
         * Reads 0 when the reply omits it.
         */
        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<CurtasklistBean> getCurtasklist() {
            return Curtasklist;
        }

        public void setCurtasklist(List<CurtasklistBean> Curtasklist) {
            this.Curtasklist = Curtasklist;
        }

        public static class CurtasklistBean {
            /**
             * Idevent : E001
             * Worktask : 水泵月检
             * Feature : OSI
             * Curdate : 2024-05-01 10:00
             * State : 待执行
             * Statecode : 02
             */

            private String Idevent;
            private String Worktask;
            private String Feature;
            /**
             * A time kept as text and not parsed here; sorting these strings gives time order only
             * if every value uses the same fixed-width layout as the sample.
             */
            private String Curdate;
            private String State;
            /**
             * Kept as text so the leading zero survives: the sample 02 stays 02, whereas as an int
             * it would read 2 and no longer equal the string.
             */
            private String Statecode;

            public String getIdevent() {
                return Idevent;
            }

            public void setIdevent(String Idevent) {
                this.Idevent = Idevent;
            }

            public String getWorktask() {
                return Worktask;
            }

            public void setWorktask(String Worktask) {
                this.Worktask = Worktask;
            }

            public String getFeature() {
                return Feature;
            }

            public void setFeature(String Feature) {
                this.Feature = Feature;
            }

            public String getCurdate() {
                return Curdate;
            }

            public void setCurdate(String Curdate) {
                this.Curdate = Curdate;
            }

            public String getState() {
                return State;
            }

            public void setState(String State) {
                this.State = State;
            }

            public String getStatecode() {
                return Statecode;
            }

            public void setStatecode(String Statecode) {
                this.Statecode = Statecode;
            }
        }
    }
}
