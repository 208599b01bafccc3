/*
 * Holds a reply with one Data object for a single item: its texts, a record, a state code and two
 * lists of image paths. Unlike SchDetaInfoBean, it has no item id, score, question, opinion,
 * deadline or audit flag.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * One item of a quality check schedule with its standard and result.
 */
public class SchedulesDetailsBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Itemdesc":"大堂卫生","Taskdesc":"地面无垃圾","Keyindex":"清洁","Attention":"注意死角","Record":"","State":"00","Refer_img":["ref/1.jpg"],"Scene_img":[]}
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data is one object, not a list, and it stays null until set, so readers test it before use.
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
         * Itemdesc : 大堂卫生
         * Taskdesc : 地面无垃圾
         * Keyindex : 清洁
         * Attention : 注意死角
         * Record : 
         * State : 00
         * Refer_img : ["ref/1.jpg"]
         * Scene_img : []
         */

        private String Itemdesc;
        private String Taskdesc;
        private String Keyindex;
        private String Attention;
        /**
         * Record is plain text, and nothing here limits its length or format.
         */
        private String Record;
        /**
         * State is a text code; keeping it a String preserves the leading zero of codes like the
         * sample's.
         */
        private String State;
        /**
         * The sample pairs one reference path with an empty Scene_img, so a caller must handle an
         * empty list as well as a null one.
         */
        private List<String> Refer_img;
        private List<String> Scene_img;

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

        public String getAttention() {
            return Attention;
        }

        public void setAttention(String Attention) {
            this.Attention = Attention;
        }

        public String getRecord() {
            return Record;
        }

        public void setRecord(String Record) {
            this.Record = Record;
        }

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }

        public List<String> getRefer_img() {
            return Refer_img;
        }

        public void setRefer_img(List<String> Refer_img) {
            this.Refer_img = Refer_img;
        }

        /**
         * Returns the held list itself, not a copy, so adding to it changes this bean.
         */
        public List<String> getScene_img() {
            return Scene_img;
        }

        public void setScene_img(List<String> Scene_img) {
            this.Scene_img = Scene_img;
        }
    }
}
