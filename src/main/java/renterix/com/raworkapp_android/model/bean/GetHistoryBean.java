/*
 * Maps a reading-history reply: status codes, a message and a list of fee items. Each item is
 * named by text and holds its own list of monthly ItemBean entries, each with a month and two
 * counts.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Meter readings by month, per fee item.
 */
public class GetHistoryBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : [{"Objname":"水费","Item":[{"Curmonth":5,"Oldcount":100,"Newcount":120}]}]
     */

    private int Code;
    private int WsCode;
    private String Msg;
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Objname : 水费
         * Item : [{"Curmonth":5,"Oldcount":100,"Newcount":120}]
         */

        private String Objname;
        /**
         * Null until set; entries come in whatever order the reply lists them, because nothing
         * here sorts them by month.
         */
        private List<ItemBean> Item;

        public String getObjname() {
            return Objname;
        }

        public void setObjname(String Objname) {
            this.Objname = Objname;
        }

        public List<ItemBean> getItem() {
            return Item;
        }

        public void setItem(List<ItemBean> Item) {
            this.Item = Item;
        }

        public static class ItemBean {
            /**
             * Curmonth : 5
             * Oldcount : 100
             * Newcount : 120
             */

            private float Curmonth;
            private float Oldcount;
            /**
             * Both counts are floats, which are exact for whole numbers only up to 16,777,216, so
             * a count of 16,777,217 would come back as 16,777,216. No difference between the two
             * counts is computed here.
             */
            private float Newcount;

            /**
             * The month is a float, so a caller showing it as a whole number must cast it: the
             * sample 5 comes back as 5.0.
             */
            public float getCurmonth() {
                return Curmonth;
            }

            public void setCurmonth(float Curmonth) {
                this.Curmonth = Curmonth;
            }

            public float getOldcount() {
                return Oldcount;
            }

            public void setOldcount(float Oldcount) {
                this.Oldcount = Oldcount;
            }

            public float getNewcount() {
                return Newcount;
            }

            public void setNewcount(float Newcount) {
                this.Newcount = Newcount;
            }
        }
    }
}
