/*
 * Mirrors a JSON envelope of Code, WsCode and Msg whose Data wraps a single list, Curtaskinfo, of
 * task rows. Each row carries an event id, a task title, a Ck value, a timestamp String, state and
 * type text, a numeric Progress, a staff id and a sharing flag. Data and Curtaskinfo are each null
 * until set, so reading a row means checking both first. Only Progress and Share are primitives;
 * every other row field is a String passed through unparsed.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Patrol tasks of the user.
 */
public class GetTaskListBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Curtaskinfo":[{"Idevent":"E001","Worktask":"1号楼日常巡检","Ck":"CK01","Curdate":"2024-05-01 10:00:00","State":"待执行","Specdesc":"日检","Variety":"巡检","Progress":50.0,"Idstaff":"S001","Share":false}]}
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data is an object that holds the list, so the rows sit one level deeper than in beans whose
     * Data is the list itself.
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
         * Curtaskinfo : [{"Idevent":"E001","Worktask":"1号楼日常巡检","Ck":"CK01","Curdate":"2024-05-01 10:00:00","State":"待执行","Specdesc":"日检","Variety":"巡检","Progress":50.0,"Idstaff":"S001","Share":false}]
         */

        private List<CurtaskinfoBean> Curtaskinfo;

        /**
         * Returns the stored list, not a copy.
         */
        public List<CurtaskinfoBean> getCurtaskinfo() {
            return Curtaskinfo;
        }

        public void setCurtaskinfo(List<CurtaskinfoBean> Curtaskinfo) {
            this.Curtaskinfo = Curtaskinfo;
        }

        /**
         * One task row. In the sample, State holds display text rather than the short code that
         * the task list request sends as its State.
         */
        public static class CurtaskinfoBean {
            /**
             * Idevent : E001
             * Worktask : 1号楼日常巡检
             * Ck : CK01
             * Curdate : 2024-05-01 10:00:00
             * State : 待执行
             * Specdesc : 日检
             * Variety : 巡检
             * Progress : 50.0
             * Idstaff : S001
             * Share : false
             */

            private String Idevent;
            private String Worktask;
            private String Ck;
            /**
             * Curdate is a String that includes seconds in the sample; nothing here parses or
             * checks it.
             */
            private String Curdate;
            private String State;
            private String Specdesc;
            private String Variety;
            /**
             * Percent done.
             */
            private double Progress;
            private String Idstaff;
            /**
             * Share is a primitive boolean, false until set. Its getter follows the boolean naming
             * rule as isShare, not getShare.
             */
            private boolean Share;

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

            public String getState() {
                return State;
            }

            public void setState(String State) {
                this.State = State;
            }

            public String getSpecdesc() {
                return Specdesc;
            }

            public void setSpecdesc(String Specdesc) {
                this.Specdesc = Specdesc;
            }

            public String getVariety() {
                return Variety;
            }

            public void setVariety(String Variety) {
                this.Variety = Variety;
            }

            /**
             * Progress is a double, so the sample's 50.0 reads as half done. A new instance reads
             * 0.0, which looks the same as a task with no progress.
             */
            public double getProgress() {
                return Progress;
            }

            public void setProgress(double Progress) {
                this.Progress = Progress;
            }

            public String getIdstaff() {
                return Idstaff;
            }

            public void setIdstaff(String Idstaff) {
                this.Idstaff = Idstaff;
            }

            public boolean isShare() {
                return Share;
            }

            public void setShare(boolean Share) {
                this.Share = Share;
            }
        }
    }
}
