/*
 * Holds a result that carries a list of GsmCurTaskExecItem entries next to Code, WsCode and Msg.
 * Each entry describes one execution record with ids, text descriptions, several date and time
 * strings, a place with longitude and latitude strings, a numeric progress and a file name. Every
 * field has a matching getter and setter that store or return it as is, with no parsing, range
 * checks or copying.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultOfGsmCurTaskExecList {
    private int Code;

    /**
     * Null until setData is called; the same list reference goes in and comes out.
     */
    private List<GsmCurTaskExecItem> Data;

    private String Msg;

    private int WsCode;

    public List<GsmCurTaskExecItem> getData() {
        return Data;
    }

    public void setData(List<GsmCurTaskExecItem> data) {
        Data = data;
    }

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

    public static class GsmCurTaskExecItem {
        /**
         * idevent, idtarget and idproccess are separate string ids, and no link between them is
         * enforced.
         */
        private String idevent;
        /**
         * curdate, worktime, donetime and execdate are strings, so their layout is whatever was
         * set, and any date math needs parsing by the caller.
         */
        private String curdate;
        private String state;
        private String worktask;
        private String workdesc;
        private String organize;
        /**
         * workers is one string, not a list. If several names share it, splitting them is up to
         * the caller.
         */
        private String workers;
        private String taketask;
        private String worktime;
        private String donetime;
        private String idtarget;
        private String placedesc;
        /**
         * longitude and latitude are strings, so a caller must parse them before computing with
         * them. An empty or non-numeric value then makes Double.parseDouble throw
         * NumberFormatException.
         */
        private String longitude;
        private String latitude;
        /**
         * progress is a double with no bounds check, so a negative value, or one above any
         * expected maximum, is stored as given.
         */
        private double progress;
        private String idproccess;
        /**
         * proccessdesc is the text paired with idproccess, and setting one does not update the
         * other.
         */
        private String proccessdesc;
        private String context;
        /**
         * filename and context are plain strings, and nothing here opens or reads a file.
         */
        private String filename;
        private String execdate;

        public String getIdevent() {
            return idevent;
        }

        public void setIdevent(String idevent) {
            this.idevent = idevent;
        }

        public String getCurdate() {
            return curdate;
        }

        public void setCurdate(String curdate) {
            this.curdate = curdate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getWorktask() {
            return worktask;
        }

        public void setWorktask(String worktask) {
            this.worktask = worktask;
        }

        public String getWorkdesc() {
            return workdesc;
        }

        public void setWorkdesc(String workdesc) {
            this.workdesc = workdesc;
        }

        public String getOrganize() {
            return organize;
        }

        public void setOrganize(String organize) {
            this.organize = organize;
        }

        public String getWorkers() {
            return workers;
        }

        public void setWorkers(String workers) {
            this.workers = workers;
        }

        public String getTaketask() {
            return taketask;
        }

        public void setTaketask(String taketask) {
            this.taketask = taketask;
        }

        public String getWorktime() {
            return worktime;
        }

        public void setWorktime(String worktime) {
            this.worktime = worktime;
        }

        public String getDonetime() {
            return donetime;
        }

        public void setDonetime(String donetime) {
            this.donetime = donetime;
        }

        public String getIdtarget() {
            return idtarget;
        }

        public void setIdtarget(String idtarget) {
            this.idtarget = idtarget;
        }

        public String getPlacedesc() {
            return placedesc;
        }

        public void setPlacedesc(String placedesc) {
            this.placedesc = placedesc;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public double getProgress() {
            return progress;
        }

        /**
         * Stores the value unchanged; even NaN is kept.
         */
        public void setProgress(double progress) {
            this.progress = progress;
        }

        public String getIdproccess() {
            return idproccess;
        }

        public void setIdproccess(String idproccess) {
            this.idproccess = idproccess;
        }

        public String getProccessdesc() {
            return proccessdesc;
        }

        public void setProccessdesc(String proccessdesc) {
            this.proccessdesc = proccessdesc;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getExecdate() {
            return execdate;
        }

        public void setExecdate(String execdate) {
            this.execdate = execdate;
        }
    }
}
