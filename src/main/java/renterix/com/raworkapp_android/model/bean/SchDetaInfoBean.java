/*
 * Holds a reply made of two status numbers, a message and one Data object. Data describes a single
 * checked item: its texts, deadline, score and state, an audit flag and two lists of image paths.
 * Each field is spelled as the matching key of the sample reply above, capital first letter
 * included, so a renamed field would no longer line up with its key. Nothing here checks or
 * converts values, and every getter returns exactly what was last set or left at its default.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * One item of a quality check schedule with its result and rectification.
 */
public class SchDetaInfoBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Idschdetail":"SD001","Itemdesc":"大堂卫生","Taskdesc":"地面无垃圾","Keyindex":"清洁","Standards":"无明显污渍","Attention":"注意死角","Limited":"2024-05-03","Question":"角落有垃圾","Opinions":"立即整改","Record":"已整改","Score":"8","State":"01","IsAudits":false,"Refer_img":["ref/1.jpg"],"Scene_img":["scene/1.jpg"]}
     */

    private int Code;
    /**
     * WsCode is an int kept apart from Code. Both are 1 in the sample, and a reply that lacks
     * either key leaves that field at the int default of 0.
     */
    private int WsCode;
    private String Msg;
    /**
     * Data is a single object here, not a list, and it stays null until set, so callers reading
     * its fields must test it for null first.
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
         * Idschdetail : SD001
         * Itemdesc : 大堂卫生
         * Taskdesc : 地面无垃圾
         * Keyindex : 清洁
         * Standards : 无明显污渍
         * Attention : 注意死角
         * Limited : 2024-05-03
         * Question : 角落有垃圾
         * Opinions : 立即整改
         * Record : 已整改
         * Score : 8
         * State : 01
         * IsAudits : false
         * Refer_img : ["ref/1.jpg"]
         * Scene_img : ["scene/1.jpg"]
         */

        private String Idschdetail;
        private String Itemdesc;
        private String Taskdesc;
        private String Keyindex;
        private String Standards;
        private String Attention;
        /**
         * Limited holds a date as text, not as a date type, so any comparison or formatting has to
         * parse it first.
         */
        private String Limited;
        private String Question;
        private String Opinions;
        private String Record;
        /**
         * Score is text, not a number, even though the sample holds the digits of an integer; any
         * arithmetic needs a parse step first.
         */
        private String Score;
        /**
         * State is a code compared as text. A String keeps the leading zero of two-digit codes
         * like the sample's, which an int would drop.
         */
        private String State;
        /**
         * IsAudits is a primitive boolean, so a missing key reads as false rather than null.
         */
        private boolean IsAudits;
        /**
         * Refer_img and Scene_img each hold relative image paths. Either one stays null until set,
         * so an absent key gives null rather than an empty list.
         */
        private List<String> Refer_img;
        private List<String> Scene_img;

        public String getIdschdetail() {
            return Idschdetail;
        }

        public void setIdschdetail(String Idschdetail) {
            this.Idschdetail = Idschdetail;
        }

        public String getItemdesc() {
            return Itemdesc;
        }

        public void setItemdesc(String Itemdesc) {
            this.Itemdesc = Itemdesc;
        }

        public String getTaskdesc() {
            return Taskdesc;
        }

        public void setTaskdesc(String Taskdesc) {
            this.Taskdesc = Taskdesc;
        }

        public String getKeyindex() {
            return Keyindex;
        }

        public void setKeyindex(String Keyindex) {
            this.Keyindex = Keyindex;
        }

        public String getStandards() {
            return Standards;
        }

        public void setStandards(String Standards) {
            this.Standards = Standards;
        }

        public String getAttention() {
            return Attention;
        }

        public void setAttention(String Attention) {
            this.Attention = Attention;
        }

        public String getLimited() {
            return Limited;
        }

        public void setLimited(String Limited) {
            this.Limited = Limited;
        }

        public String getQuestion() {
            return Question;
        }

        public void setQuestion(String Question) {
            this.Question = Question;
        }

        public String getOpinions() {
            return Opinions;
        }

        public void setOpinions(String Opinions) {
            this.Opinions = Opinions;
        }

        public String getRecord() {
            return Record;
        }

        public void setRecord(String Record) {
            this.Record = Record;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }

        /**
         * Boolean getters take the prefix is before the field name, and this field is already
         * called IsAudits, which yields isIsAudits.
         */
        public boolean isIsAudits() {
            return IsAudits;
        }

        public void setIsAudits(boolean IsAudits) {
            this.IsAudits = IsAudits;
        }

        /**
         * Returns the held list itself, not a copy, so changes made through it also change this
         * bean.
         */
        public List<String> getRefer_img() {
            return Refer_img;
        }

        public void setRefer_img(List<String> Refer_img) {
            this.Refer_img = Refer_img;
        }

        public List<String> getScene_img() {
            return Scene_img;
        }

        public void setScene_img(List<String> Scene_img) {
            this.Scene_img = Scene_img;
        }
    }
}
