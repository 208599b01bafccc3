/*
 * Holds a result whose payload is one FileDetail record next to Code, WsCode and Msg. FileDetail
 * carries identifiers, a title, people codes and names, several time values and a state, all as
 * strings, plus two lists of ApproverInfo entries. Each ApproverInfo records a workcode, an
 * approver name, an isagree value, a viewpoint and a signorder, also as strings. Nothing here
 * parses, orders or checks these values: every getter returns the stored reference and every
 * setter overwrites it.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultOfFileDetail {
    /**
     * Code and WsCode are separate ints. Both are 0 until set, so an unset value reads the same as
     * an explicit 0.
     */
    private int Code;

    /**
     * Data is a single object, not a list. It stays null until setData runs, so callers reading it
     * must handle null.
     */
    private FileDetail Data;

    private String Msg;

    private int WsCode;

    public int getCode() {
        return this.Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getWsCode() {
        return this.WsCode;
    }

    public void setWsCode(int WsCode) {
        this.WsCode = WsCode;
    }

    public String getMsg() {
        return this.Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public FileDetail getData() {
        return Data;
    }

    public void setData(FileDetail data) {
        Data = data;
    }

    /**
     * Each person appears as a code and a display name in separate fields, for example authorcode
     * with author, reportercode with reporter and editorcode with editor. Setting one field of a
     * pair leaves the other untouched.
     */
    public static class FileDetail {
        /**
         * idfile, idshow and idworkflow are distinct string ids, and none of them is generated or
         * checked here.
         */
        private String idfile;

        private String idshow;

        private String idworkflow;

        private String filetitle;

        private String authorcode;

        private String author;

        private String sendto;

        private String branch;

        /**
         * connkey is kept as an opaque string and is only passed through.
         */
        private String connkey;

        /**
         * Date and time values such as curdate, closetime, creatime, editime and modifytime are
         * plain strings. Nothing here parses or compares them, so any format check or date
         * arithmetic falls to the caller.
         */
        private String curdate;

        private String estimate;

        /**
         * finished is a string rather than a boolean, so it holds whatever text was set instead of
         * a true/false value.
         */
        private String finished;

        private String closetime;

        /**
         * responseid and response form another id-plus-text pair of independent strings.
         */
        private String responseid;

        private String response;

        private String toagency;

        private String tooffice;

        private String filedigest;

        /**
         * fcontent and filedigest are separate strings, and nothing here derives one from the
         * other.
         */
        private String fcontent;

        private String reportercode;

        private String reporter;

        private String creatime;

        private String editorcode;

        private String editor;

        private String editime;

        private String modifytime;

        /**
         * state and workrole are free strings, and no enum limits the values they may take.
         */
        private String state;

        private String workrole;

        /**
         * approver1 and approver2 are two independent lists of the same ApproverInfo type. Both
         * stay null until set, and each getter returns the stored list itself, so edits through it
         * change this record.
         */
        private List<ApproverInfo> approver1;

        private List<ApproverInfo> approver2;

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

        public String getIdworkflow() {
            return idworkflow;
        }

        public void setIdworkflow(String idworkflow) {
            this.idworkflow = idworkflow;
        }

        public String getFiletitle() {
            return filetitle;
        }

        public void setFiletitle(String filetitle) {
            this.filetitle = filetitle;
        }

        public String getAuthorcode() {
            return authorcode;
        }

        public void setAuthorcode(String authorcode) {
            this.authorcode = authorcode;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getSendto() {
            return sendto;
        }

        public void setSendto(String sendto) {
            this.sendto = sendto;
        }

        public String getBranch() {
            return branch;
        }

        public void setBranch(String branch) {
            this.branch = branch;
        }

        public String getConnkey() {
            return connkey;
        }

        public void setConnkey(String connkey) {
            this.connkey = connkey;
        }

        public String getCurdate() {
            return curdate;
        }

        public void setCurdate(String curdate) {
            this.curdate = curdate;
        }

        public String getEstimate() {
            return estimate;
        }

        public void setEstimate(String estimate) {
            this.estimate = estimate;
        }

        public String getFinished() {
            return finished;
        }

        public void setFinished(String finished) {
            this.finished = finished;
        }

        public String getClosetime() {
            return closetime;
        }

        public void setClosetime(String closetime) {
            this.closetime = closetime;
        }

        public String getResponseid() {
            return responseid;
        }

        public void setResponseid(String responseid) {
            this.responseid = responseid;
        }

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }

        public String getToagency() {
            return toagency;
        }

        public void setToagency(String toagency) {
            this.toagency = toagency;
        }

        public String getTooffice() {
            return tooffice;
        }

        public void setTooffice(String tooffice) {
            this.tooffice = tooffice;
        }

        public String getFiledigest() {
            return filedigest;
        }

        public void setFiledigest(String filedigest) {
            this.filedigest = filedigest;
        }

        public String getFcontent() {
            return fcontent;
        }

        public void setFcontent(String fcontent) {
            this.fcontent = fcontent;
        }

        public String getReportercode() {
            return reportercode;
        }

        public void setReportercode(String reportercode) {
            this.reportercode = reportercode;
        }

        public String getReporter() {
            return reporter;
        }

        public void setReporter(String reporter) {
            this.reporter = reporter;
        }

        public String getCreatime() {
            return creatime;
        }

        public void setCreatime(String creatime) {
            this.creatime = creatime;
        }

        public String getEditorcode() {
            return editorcode;
        }

        public void setEditorcode(String editorcode) {
            this.editorcode = editorcode;
        }

        public String getEditor() {
            return editor;
        }

        public void setEditor(String editor) {
            this.editor = editor;
        }

        public String getEditime() {
            return editime;
        }

        public void setEditime(String editime) {
            this.editime = editime;
        }

        public String getModifytime() {
            return modifytime;
        }

        public void setModifytime(String modifytime) {
            this.modifytime = modifytime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getWorkrole() {
            return workrole;
        }

        public void setWorkrole(String workrole) {
            this.workrole = workrole;
        }

        public List<ApproverInfo> getApprover1() {
            return approver1;
        }

        /**
         * Stores the caller's list as is, and passing null clears it.
         */
        public void setApprover1(List<ApproverInfo> approver1) {
            this.approver1 = approver1;
        }

        public List<ApproverInfo> getApprover2() {
            return approver2;
        }

        public void setApprover2(List<ApproverInfo> approver2) {
            this.approver2 = approver2;
        }

        /**
         * One approver entry. signorder is text, so if it holds digits, ordering entries by it as
         * strings puts "10" before "2".
         */
        public static class ApproverInfo {
            private String workcode;

            private String approver;

            /**
             * isagree is a string rather than a boolean, so any text can be stored and the caller
             * must interpret it.
             */
            private String isagree;

            private String viewpoint;

            private String signorder;

            public String getWorkcode() {
                return workcode;
            }

            public void setWorkcode(String workcode) {
                this.workcode = workcode;
            }

            public String getApprover() {
                return approver;
            }

            public void setApprover(String approver) {
                this.approver = approver;
            }

            public String getIsagree() {
                return isagree;
            }

            public void setIsagree(String isagree) {
                this.isagree = isagree;
            }

            public String getViewpoint() {
                return viewpoint;
            }

            public void setViewpoint(String viewpoint) {
                this.viewpoint = viewpoint;
            }

            public String getSignorder() {
                return signorder;
            }

            public void setSignorder(String signorder) {
                this.signorder = signorder;
            }
        }
    }
}
