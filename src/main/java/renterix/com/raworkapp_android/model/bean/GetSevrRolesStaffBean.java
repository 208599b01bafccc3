/*
 * Mirrors a JSON envelope of Code, WsCode and Msg whose Data is a list of staff rows. Each row has
 * an id, a name, an avatar path, two counts and a grade. The two counts arrive as Strings while
 * Grade is an int, so any sorting or arithmetic on the counts needs a parse first. Data is null
 * until set, which is a different state from an empty list.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Staff who can take an order, with their workload and grade.
 */
public class GetSevrRolesStaffBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : [{"Idstaff":"S001","Staffname":"李师傅","Avatar":"/avatar/S001.png","Finish_num":"3","Server_num":"5","Grade":4}]
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data is the list itself here, with no wrapper object around it.
     */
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
         * Idstaff : S001
         * Staffname : 李师傅
         * Avatar : /avatar/S001.png
         * Finish_num : 3
         * Server_num : 5
         * Grade : 4
         */

        private String Idstaff;
        private String Staffname;
        private String Avatar;
        /**
         * Finish_num and Server_num are Strings, as in the sample's "3" and "5". Compared as text,
         * "10" sorts before "9", so parse them to int before comparing.
         */
        private String Finish_num;
        private String Server_num;
        /**
         * Stars, 0 to 5.
         */
        private int Grade;

        public String getIdstaff() {
            return Idstaff;
        }

        public void setIdstaff(String Idstaff) {
            this.Idstaff = Idstaff;
        }

        public String getStaffname() {
            return Staffname;
        }

        public void setStaffname(String Staffname) {
            this.Staffname = Staffname;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public String getFinish_num() {
            return Finish_num;
        }

        public void setFinish_num(String Finish_num) {
            this.Finish_num = Finish_num;
        }

        public String getServer_num() {
            return Server_num;
        }

        public void setServer_num(String Server_num) {
            this.Server_num = Server_num;
        }

        /**
         * Nothing here enforces a range on Grade: setGrade stores any int, and a new instance
         * reads 0.
         */
        public int getGrade() {
            return Grade;
        }

        public void setGrade(int Grade) {
            this.Grade = Grade;
        }
    }
}
