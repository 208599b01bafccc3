/*
 * Carries one page of FilesItem rows with paging counters, two int codes and a message. Each row
 * holds string identifiers, a title, a version and a creation time, an int state with a separate
 * text statedesc, a draft flag and two more strings, and the accessors only read or write fields.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultPageOfListOfFilesItem {

    /**
     * Paging counters default to 0 and are never checked against each other or against the size of
     * Data here.
     */
    private int PageIndex;
    private int PageTotal;
    private int TotalCount;
    private int Code;
    private int WsCode;
    private String Msg;

    /**
     * Returned and stored by reference, not copied; null until setData is called.
     */
    private List<FilesItem> Data;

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

    public List<FilesItem> getData() {
        return Data;
    }

    public void setData(List<FilesItem> Data) {
        this.Data = Data;
    }

    public static class FilesItem {
        private String idfile;
        private String idshow;
        /**
         * version is text, so comparing two versions as strings follows character order, where
         * "10" sorts before "9".
         */
        private String version;
        private String filetitle;
        /**
         * state is an int while statedesc is separate text; setState does not update statedesc, so
         * the two can disagree unless callers set both.
         */
        private int state;
        private String statedesc;
        /**
         * creatime is kept as the exact string set, with no parsing.
         */
        private String creatime;
        /**
         * draft defaults to false for a row where setDraft is never called.
         */
        private boolean draft;
        private String workrole;
        /**
         * signed is a String, not a boolean, so its getter is getSigned rather than isSigned.
         */
        private String signed;

        public String getIdfile() {
            return idfile;
        }

        public void setIdfile(String idfile) {
            this.idfile = idfile;
        }

        public String getIdshow() {
            return idshow;
        }

        public void setIdshow(String idshow) {
            this.idshow = idshow;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getFiletitle() {
            return filetitle;
        }

        public void setFiletitle(String filetitle) {
            this.filetitle = filetitle;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getStatedesc() {
            return statedesc;
        }

        public void setStatedesc(String statedesc) {
            this.statedesc = statedesc;
        }

        public String getCreatime() {
            return creatime;
        }

        public void setCreatime(String creatime) {
            this.creatime = creatime;
        }

        public boolean isDraft() {
            return draft;
        }

        public void setDraft(boolean draft) {
            this.draft = draft;
        }

        public String getWorkrole() {
            return workrole;
        }

        public void setWorkrole(String workrole) {
            this.workrole = workrole;
        }

        public String getSigned() {
            return signed;
        }

        public void setSigned(String signed) {
            this.signed = signed;
        }
    }
}
