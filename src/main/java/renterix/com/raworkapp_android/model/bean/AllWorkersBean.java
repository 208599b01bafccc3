/*
 * Holds a parsed list-of-workers reply: Code, WsCode and Msg sit around Data, which has one
 * DataBean per worker. The fields mirror the keys of the sample above, capitals included. There
 * are only getters and setters with no checks, so each value is whatever the reply or the screen
 * last set.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Every worker of the current project, for picking who gets an order.
 */
public class AllWorkersBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : [{"Idstaff":"S001","Staffname":"李师傅","Avatar":"/avatar/S001.png","Contacttel":"13800000000","Idrole":"R01","Rolename":"维修工","Online":true,"Working":false,"Select":false}]
     */

    private int Code;
    /**
     * Int fields, so when left unset they read 0.
     */
    private int WsCode;
    private String Msg;
    /**
     * Stays null when nothing sets it, which is not the same as an empty list.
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

    /**
     * One worker: identity and contact fields from the reply, plus online, working and selection
     * flags.
     */
    public static class DataBean {
        /**
         * Idstaff : S001
         * Staffname : 李师傅
         * Avatar : /avatar/S001.png
         * Contacttel : 13800000000
         * Idrole : R01
         * Rolename : 维修工
         * Online : true
         * Working : false
         * Select : false
         */

        private String Idstaff;
        private String Staffname;
        /**
         * In the sample this is a path rather than a full URL; nothing here joins it to a host.
         */
        private String Avatar;
        private String Contacttel;
        private String Idrole;
        private String Rolename;
        /**
         * Online and Working are primitives, so a worker that lacks either key reads as false.
         */
        private boolean Online;
        private boolean Working;
        /**
         * Set by the screen only: the row the user picked.
         */
        private boolean Select;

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

        /**
         * The contact number is kept as text, so its digits and formatting stay as received.
         */
        public String getContacttel() {
            return Contacttel;
        }

        public void setContacttel(String Contacttel) {
            this.Contacttel = Contacttel;
        }

        public String getIdrole() {
            return Idrole;
        }

        public void setIdrole(String Idrole) {
            this.Idrole = Idrole;
        }

        public String getRolename() {
            return Rolename;
        }

        public void setRolename(String Rolename) {
            this.Rolename = Rolename;
        }

        public boolean isOnline() {
            return Online;
        }

        public void setOnline(boolean Online) {
            this.Online = Online;
        }

        public boolean isWorking() {
            return Working;
        }

        public void setWorking(boolean Working) {
            this.Working = Working;
        }

        /**
         * A new DataBean starts unselected; the selection flag is read and written only through
         * these two accessors.
         */
        public boolean isSelect() {
            return Select;
        }

        public void setSelect(boolean Select) {
            this.Select = Select;
        }
    }
}
