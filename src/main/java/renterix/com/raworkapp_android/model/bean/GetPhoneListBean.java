/*
 * Mirrors a JSON envelope of Code, WsCode and Msg around a Data object that carries three flat
 * lists. Orglist gives each Orgcode a department name, Orgstaffs pairs an Orgcode with an Idstaff,
 * and Stafflist holds full staff records that carry their own Orgcode and Organize again. The
 * lists hold no Java references to each other, so a caller who needs to know who belongs where
 * matches rows by their code strings. In the sample, D01 and S001 link the rows across all three
 * lists. Every list is null until it is set.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * The company phone book: departments, who is in which, and the staff.
 */
public class GetPhoneListBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Orglist":[{"Orgcode":"D01","Organize":"工程部"}],"Orgstaffs":[{"Orgcode":"D01","Idstaff":"S001"}],"Stafflist":[{"Idstaff":"S001","Staffname":"李师傅","Orgcode":"D01","Organize":"工程部","Rolename":"维修工","Avatar":"/avatar/S001.png","Contact_tel":"13800000000","Email":"li@example.com","Address":"示例地址"}]}
     */

    private int Code;
    /**
     * Code and WsCode are primitive ints, so both read 0 on a new instance; a 0 therefore looks
     * the same whether it was sent or never set, while the sample sends 1 for each.
     */
    private int WsCode;
    private String Msg;
    /**
     * Data is a single object here, not a list, and it is null until set; check it before reading
     * any of the three lists.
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

    /**
     * Groups the three lists side by side. Their only link is matching code strings, never object
     * references.
     */
    public static class DataBean {
        /**
         * Orglist : [{"Orgcode":"D01","Organize":"工程部"}]
         * Orgstaffs : [{"Orgcode":"D01","Idstaff":"S001"}]
         * Stafflist : [{"Idstaff":"S001","Staffname":"李师傅","Orgcode":"D01","Organize":"工程部","Rolename":"维修工","Avatar":"/avatar/S001.png","Contact_tel":"13800000000","Email":"li@example.com","Address":"示例地址"}]
         */

        private List<OrglistBean> Orglist;
        /**
         * Orgstaffs works as a join table: each row names one Orgcode and one Idstaff, so one
         * staff member listed under two departments takes two rows.
         */
        private List<OrgstaffsBean> Orgstaffs;
        private List<StafflistBean> Stafflist;

        /**
         * Returns the stored list itself, not a copy, so a caller who edits it changes this bean.
         */
        public List<OrglistBean> getOrglist() {
            return Orglist;
        }

        public void setOrglist(List<OrglistBean> Orglist) {
            this.Orglist = Orglist;
        }

        public List<OrgstaffsBean> getOrgstaffs() {
            return Orgstaffs;
        }

        public void setOrgstaffs(List<OrgstaffsBean> Orgstaffs) {
            this.Orgstaffs = Orgstaffs;
        }

        public List<StafflistBean> getStafflist() {
            return Stafflist;
        }

        public void setStafflist(List<StafflistBean> Stafflist) {
            this.Stafflist = Stafflist;
        }

        public static class OrglistBean {
            /**
             * Orgcode : D01
             * Organize : 工程部
             */

            private String Orgcode;
            private String Organize;

            public String getOrgcode() {
                return Orgcode;
            }

            public void setOrgcode(String Orgcode) {
                this.Orgcode = Orgcode;
            }

            public String getOrganize() {
                return Organize;
            }

            public void setOrganize(String Organize) {
                this.Organize = Organize;
            }
        }

        public static class OrgstaffsBean {
            /**
             * Orgcode : D01
             * Idstaff : S001
             */

            private String Orgcode;
            private String Idstaff;

            public String getOrgcode() {
                return Orgcode;
            }

            public void setOrgcode(String Orgcode) {
                this.Orgcode = Orgcode;
            }

            public String getIdstaff() {
                return Idstaff;
            }

            public void setIdstaff(String Idstaff) {
                this.Idstaff = Idstaff;
            }
        }

        /**
         * One staff record. Orgcode and Organize repeat the department fields of Orglist, so the
         * department name can be read here without a lookup, but nothing in this class keeps the
         * two copies in step.
         */
        public static class StafflistBean {
            /**
             * Idstaff : S001
             * Staffname : 李师傅
             * Orgcode : D01
             * Organize : 工程部
             * Rolename : 维修工
             * Avatar : /avatar/S001.png
             * Contact_tel : 13800000000
             * Email : li@example.com
             * Address : 示例地址
             */

            private String Idstaff;
            private String Staffname;
            private String Orgcode;
            private String Organize;
            private String Rolename;
            /**
             * Avatar is stored exactly as sent; in the sample it is a path that starts with a
             * slash and has no host part.
             */
            private String Avatar;
            /**
             * Contact_tel is a String rather than a number, so leading zeros and symbols such as a
             * plus sign survive.
             */
            private String Contact_tel;
            private String Email;
            private String Address;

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

            public String getOrgcode() {
                return Orgcode;
            }

            public void setOrgcode(String Orgcode) {
                this.Orgcode = Orgcode;
            }

            public String getOrganize() {
                return Organize;
            }

            public void setOrganize(String Organize) {
                this.Organize = Organize;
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

            public String getContact_tel() {
                return Contact_tel;
            }

            public void setContact_tel(String Contact_tel) {
                this.Contact_tel = Contact_tel;
            }

            public String getEmail() {
                return Email;
            }

            public void setEmail(String Email) {
                this.Email = Email;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }
        }
    }
}
