/*
 * Maps a reply with status codes, a message and one DataBean holding four scores and a free-text
 * remark, all as strings.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * An owner's rating of a finished order; the scores are numbers as text (1 to 5).
 */
public class GetCommentBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Attitude":"5","Timely":"4","Quality":"5","Hygiene":"4","Echorec":"师傅很专业"}
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * One object rather than a list; it is null until set.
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
         * Attitude : 5
         * Timely : 4
         * Quality : 5
         * Hygiene : 4
         * Echorec : 师傅很专业
         */

        private String Attitude;
        /**
         * Scores stay as text and no range check is made, so a value outside 1 to 5, or an empty
         * one, passes through unchanged. Turning the sample 4 into a number is left to the caller,
         * who must handle null and non-numeric text.
         */
        private String Timely;
        private String Quality;
        private String Hygiene;
        /**
         * Free text that may hold non-ASCII characters, as in the sample; it is stored and
         * returned as given.
         */
        private String Echorec;

        /**
         * Each getter returns the stored string, or null when that score was never set.
         */
        public String getAttitude() {
            return Attitude;
        }

        public void setAttitude(String Attitude) {
            this.Attitude = Attitude;
        }

        public String getTimely() {
            return Timely;
        }

        public void setTimely(String Timely) {
            this.Timely = Timely;
        }

        public String getQuality() {
            return Quality;
        }

        public void setQuality(String Quality) {
            this.Quality = Quality;
        }

        public String getHygiene() {
            return Hygiene;
        }

        public void setHygiene(String Hygiene) {
            this.Hygiene = Hygiene;
        }

        public String getEchorec() {
            return Echorec;
        }

        public void setEchorec(String Echorec) {
            this.Echorec = Echorec;
        }
    }
}
