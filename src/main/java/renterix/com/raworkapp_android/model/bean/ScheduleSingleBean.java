/*
 * Holds one response as plain mutable fields: an int Code, an int WsCode, a String Msg and a
 * single nested DataBean rather than a list. Each getter returns its field unchanged and each
 * setter stores the given value with no checks. A null Data or Msg therefore stays null, and an
 * int that was never set reads as 0.
 */
package renterix.com.raworkapp_android.model.bean;

public class ScheduleSingleBean {

    /**
     * Data : {"IdSchedule":"8665d435-ce42-447e-997d-28f606347a6d","IdTasks":"c810fe92-2cee-47d9-b2be-c8fc43b95d3c","Schedesc":"on","State":"2","TaskProcess":0,"DateProcess":0,"Time":"20181029031444"}
     * Code : 200
     * WsCode : 2000
     * Msg : 100200060:成功
     */

    private DataBean Data;
    /**
     * Code and WsCode are primitive ints, so an instance whose setters were never called reports
     * 0, which cannot be told apart from a real 0.
     */
    private int Code;
    private int WsCode;
    private String Msg;

    /**
     * Returns the single nested record. Nothing here creates one, so callers must check for null
     * before reading its fields.
     */
    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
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

    /**
     * Holds the record's fields. TaskProcess and DateProcess are doubles, so a value of 0 reads
     * back as 0.0.
     */
    public static class DataBean {
        /**
         * IdSchedule : 8665d435-ce42-447e-997d-28f606347a6d
         * IdTasks : c810fe92-2cee-47d9-b2be-c8fc43b95d3c
         * Schedesc : on
         * State : 2
         * TaskProcess : 0.0
         * DateProcess : 0.0
         * Time : 20181029031444
         */

        private String IdSchedule;
        private String IdTasks;
        private String Schedesc;
        /**
         * State is a String even when its content is digits, so compare it with equals, not with
         * == or as a number.
         */
        private String State;
        private double TaskProcess;
        private double DateProcess;
        /**
         * Time is kept as the raw digit string; nothing here parses it.
         */
        private String Time;

        public String getIdSchedule() {
            return IdSchedule;
        }

        public void setIdSchedule(String IdSchedule) {
            this.IdSchedule = IdSchedule;
        }

        public String getIdTasks() {
            return IdTasks;
        }

        public void setIdTasks(String IdTasks) {
            this.IdTasks = IdTasks;
        }

        public String getSchedesc() {
            return Schedesc;
        }

        public void setSchedesc(String Schedesc) {
            this.Schedesc = Schedesc;
        }

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }

        public double getTaskProcess() {
            return TaskProcess;
        }

        public void setTaskProcess(double TaskProcess) {
            this.TaskProcess = TaskProcess;
        }

        public double getDateProcess() {
            return DateProcess;
        }

        public void setDateProcess(double DateProcess) {
            this.DateProcess = DateProcess;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }
    }
}
