/*
 * Holds a reply that lists staff grouped by role. The reply has a status (Code, WsCode, Msg) and a
 * list of role groups, each with its workers and their contact details and presence flags. All
 * members are plain fields with getters and setters; nothing is checked or derived, and lists are
 * stored and returned as the same objects.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Staff of the project grouped by role, for assigning an order.
 */
public class WorkerListAllBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : [{"Idrole":"R01","Rolename":"维修工","Workers":[{"Idstaff":"S001","Staffname":"李师傅","Idrole":"R01","Rolename":"维修工","Avatar":"/avatar/S001.png","Contacttel":"13800000000","Online":true,"Working":false}]}]
     */

    private int Code;
    /**
     * Each field name equals a key of the sample reply above, capital first letter included. Unset
     * ints read 0; unset strings and lists read null.
     */
    private int WsCode;
    private String Msg;
    /**
     * Stays null until setData runs, so check it before iterating.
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

    /**
     * Returns the stored list itself, so changes made through it alter this reply.
     */
    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Keeps the given list as it is, without copying it.
     */
    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One role group: the role's id and name, plus the workers listed under that role.
     */
    public static class DataBean {
        /**
         * Idrole : R01
         * Rolename : 维修工
         * Workers : [{"Idstaff":"S001","Staffname":"李师傅","Idrole":"R01","Rolename":"维修工","Avatar":"/avatar/S001.png","Contacttel":"13800000000","Online":true,"Working":false}]
         */

        private String Idrole;
        private String Rolename;
        /**
         * Null until setWorkers runs; getWorkers hands back this same list.
         */
        private List<WorkersBean> Workers;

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

        public List<WorkersBean> getWorkers() {
            return Workers;
        }

        public void setWorkers(List<WorkersBean> Workers) {
            this.Workers = Workers;
        }

        /**
         * One staff member. Idrole and Rolename repeat the group's values in the sample, but
         * nothing here keeps the two in step.
         */
        public static class WorkersBean {
            /**
             * Idstaff : S001
             * Staffname : 李师傅
             * Idrole : R01
             * Rolename : 维修工
             * Avatar : /avatar/S001.png
             * Contacttel : 13800000000
             * Online : true
             * Working : false
             */

            private String Idstaff;
            private String Staffname;
            private String Idrole;
            private String Rolename;
            /**
             * Holds a path, as in the sample, rather than a full address; whoever shows the
             * picture has to resolve it.
             */
            private String Avatar;
            private String Contacttel;
            /**
             * Online and Working are separate flags that both read false until set; the sample
             * shows a worker who is online but not working.
             */
            private boolean Online;
            private boolean Working;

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

            public String getAvatar() {
                return Avatar;
            }

            public void setAvatar(String Avatar) {
                this.Avatar = Avatar;
            }

            public String getContacttel() {
                return Contacttel;
            }

            public void setContacttel(String Contacttel) {
                this.Contacttel = Contacttel;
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
        }
    }
}
