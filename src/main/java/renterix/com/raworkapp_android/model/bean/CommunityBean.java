/*
 * Holds a list of DataBean records together with the int counters PageIndex, PageTotal and
 * TotalCount, plus the Code, WsCode and Msg values. Nothing here checks that the counters agree
 * with each other or with the size of Data; each value is only stored and returned. Each DataBean
 * keeps an int ID and six Strings, and every date and time value stays as text.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class CommunityBean {

    /**
     * These counters default to 0, so an instance whose setters never ran reports PageIndex 0 and
     * TotalCount 0 instead of failing.
     */
    private int PageIndex;
    private int PageTotal;
    private int TotalCount;
    private int Code;
    private int WsCode;
    private String Msg;

    /**
     * Null until setData runs. The getter returns the stored list itself, so edits made through it
     * change this bean's contents.
     */
    private List<DataBean> Data;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageTotal() {
        return PageTotal;
    }

    public void setPageTotal(int PageTotal) {
        this.PageTotal = PageTotal;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One record with an int ID that defaults to 0 and String fields that default to null; it has
     * no equals or hashCode, so two records with the same ID are still different objects.
     */
    public static class DataBean {
        private int ID;
        private String Title;
        private String Content;
        /**
         * StDate, EnDate, PressDate and ModifyTime are plain Strings with no format parsed or
         * enforced. Ordering them with compareTo is a text comparison, so "9" sorts after "10".
         */
        private String StDate;
        private String EnDate;
        private String PressDate;
        private String ModifyTime;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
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

        public String getPressDate() {
            return PressDate;
        }

        public void setPressDate(String PressDate) {
            this.PressDate = PressDate;
        }

        public String getModifyTime() {
            return ModifyTime;
        }

        public void setModifyTime(String ModifyTime) {
            this.ModifyTime = ModifyTime;
        }
    }
}
