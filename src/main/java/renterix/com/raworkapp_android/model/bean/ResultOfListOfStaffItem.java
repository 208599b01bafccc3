/*
 * Carries a response whose Data lists StaffItem entries, each made of five plain strings stored
 * exactly as set.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultOfListOfStaffItem {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until setData is called; getData gives back the same list, so edits through it are
     * shared.
     */
    private List<StaffItem> Data;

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

    public List<StaffItem> getData() {
        return Data;
    }

    public void setData(List<StaffItem> Data) {
        this.Data = Data;
    }

    /**
     * orgcode and organize also appear on DepartmentItem, but nothing here links a staff entry to
     * a department node; any matching by orgcode must be done by the caller.
     */
    public static class StaffItem {

        private String orgcode;
        private String idrole;
        /**
         * idstaff and staffname are independent, with no null, empty or duplicate checks. Because
         * Data is a List, two entries with the same idstaff are both kept.
         */
        private String idstaff;
        private String staffname;
        private String organize;

        public String getOrgcode() {
            return orgcode;
        }

        public void setOrgcode(String orgcode) {
            this.orgcode = orgcode;
        }

        public String getIdrole() {
            return idrole;
        }

        public void setIdrole(String idrole) {
            this.idrole = idrole;
        }

        public String getIdstaff() {
            return idstaff;
        }

        public void setIdstaff(String idstaff) {
            this.idstaff = idstaff;
        }

        public String getStaffname() {
            return staffname;
        }

        public void setStaffname(String staffname) {
            this.staffname = staffname;
        }

        public String getOrganize() {
            return organize;
        }

        public void setOrganize(String organize) {
            this.organize = organize;
        }
    }
}
