/*
 * Holds a reply whose Data object wraps Schedulelist, with one entry per schedule. Each entry has
 * an id, a description, a start and end time stored as text, a progress value and a state code.
 * Reading the entries takes getData and then getSchedulelist, and either can give null when the
 * reply lacks that key.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Quality check schedules.
 */
public class ScheduleListPageBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Schedulelist":[{"IdSchedule":"SC001","Schedesc":"五月品质检查","StDate":"2024-05-01 00:00:00","EnDate":"2024-05-31 00:00:00","Process":45.0,"State":"01"}]}
     */

    private int Code;
    /**
     * Code and WsCode are separate ints, both 1 in the sample. A missing key leaves its field at
     * 0.
     */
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
         * Schedulelist : [{"IdSchedule":"SC001","Schedesc":"五月品质检查","StDate":"2024-05-01 00:00:00","EnDate":"2024-05-31 00:00:00","Process":45.0,"State":"01"}]
         */

        private List<SchedulelistBean> Schedulelist;

        public List<SchedulelistBean> getSchedulelist() {
            // Returns the held list itself, not a copy, so edits through it change this bean.
            return Schedulelist;
        }

        public void setSchedulelist(List<SchedulelistBean> Schedulelist) {
            this.Schedulelist = Schedulelist;
        }

        public static class SchedulelistBean {
            /**
             * IdSchedule : SC001
             * Schedesc : 五月品质检查
             * StDate : 2024-05-01 00:00:00
             * EnDate : 2024-05-31 00:00:00
             * Process : 45.0
             * State : 01
             */

            private String IdSchedule;
            private String Schedesc;
            /**
             * StDate and EnDate each hold a date and a time of day joined by a space, stored as
             * text. Ordering or reformatting them needs a parse first.
             */
            private String StDate;
            private String EnDate;
            /**
             * Percent done.
             */
            private double Process;
            /**
             * State is a text code; a String keeps any leading zero that an int would drop.
             */
            private String State;

            public String getIdSchedule() {
                return IdSchedule;
            }

            public void setIdSchedule(String IdSchedule) {
                this.IdSchedule = IdSchedule;
            }

            public String getSchedesc() {
                return Schedesc;
            }

            public void setSchedesc(String Schedesc) {
                this.Schedesc = Schedesc;
            }

            public String getStDate() {
                return StDate;
            }

            public void setStDate(String StDate) {
                this.StDate = StDate;
            }

            public String getEnDate() {
                return EnDate;
            }

            public void setEnDate(String EnDate) {
                this.EnDate = EnDate;
            }

            /**
             * Process is a primitive double, so a reply without it reads as 0.0, the same value a
             * schedule with no progress would give.
             */
            public double getProcess() {
                return Process;
            }

            public void setProcess(double Process) {
                this.Process = Process;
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
