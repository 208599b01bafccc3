/*
 * Maps the reply for a user's saved contact list: status codes and a message, then a DataBean that
 * wraps a single list of staff entries. Each entry holds an id, a name, an organisation, a role,
 * an avatar path, three phone fields, an email and an address, all as text. Nothing here checks,
 * formats or removes duplicate entries, and the getters hand back the stored values.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * The user's own (saved) contacts.
 */
public class GetMePhoneListBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Stafflistdiy":[{"Idstaff":"S001","Staffname":"李师傅","Organize":"工程部","Rolename":"维修工","Avatar":"/avatar/S001.png","Contact_tel1":"13800000000","Contact_tel2":"","Special_tel":"","Email":"li@example.com","Address":"示例地址"}]}
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * An object that wraps the list rather than the list itself, so reaching the entries takes
     * getData and then getStafflistdiy, and either step may return null.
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

    public static class DataBean {
        /**
         * Stafflistdiy : [{"Idstaff":"S001","Staffname":"李师傅","Organize":"工程部","Rolename":"维修工","Avatar":"/avatar/S001.png","Contact_tel1":"13800000000","Contact_tel2":"","Special_tel":"","Email":"li@example.com","Address":"示例地址"}]
         */

        private List<StafflistdiyBean> Stafflistdiy;

        /**
         * Returns the stored list, not a copy, so a caller that sorts or filters it in place
         * changes this bean too.
         */
        public List<StafflistdiyBean> getStafflistdiy() {
            return Stafflistdiy;
        }

        public void setStafflistdiy(List<StafflistdiyBean> Stafflistdiy) {
            this.Stafflistdiy = Stafflistdiy;
        }

        public static class StafflistdiyBean {
            /**
             * Idstaff : S001
             * Staffname : 李师傅
             * Organize : 工程部
             * Rolename : 维修工
             * Avatar : /avatar/S001.png
             * Contact_tel1 : 13800000000
             * Contact_tel2 : 
             * Special_tel : 
             * Email : li@example.com
             * Address : 示例地址
             */

            private String Idstaff;
            /**
             * A name as text, which may hold non-ASCII characters as in the sample.
             */
            private String Staffname;
            private String Organize;
            private String Rolename;
            /**
             * In the sample this is a path starting with a slash rather than a full address.
             */
            private String Avatar;
            /**
             * Phone numbers stay as text, which keeps any leading zero a numeric type would drop;
             * an 11-digit number such as the sample's is also larger than the int maximum of
             * 2,147,483,647.
             */
            private String Contact_tel1;
            /**
             * The sample sends an empty string here and for Special_tel, so a missing number may
             * arrive as empty text or, if never set, as null; a check for only one of these misses
             * the other.
             */
            private String Contact_tel2;
            private String Special_tel;
            /**
             * Stored as given, with no format check.
             */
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

            public String getContact_tel1() {
                return Contact_tel1;
            }

            public void setContact_tel1(String Contact_tel1) {
                this.Contact_tel1 = Contact_tel1;
            }

            public String getContact_tel2() {
                return Contact_tel2;
            }

            public void setContact_tel2(String Contact_tel2) {
                this.Contact_tel2 = Contact_tel2;
            }

            public String getSpecial_tel() {
                return Special_tel;
            }

            public void setSpecial_tel(String Special_tel) {
                this.Special_tel = Special_tel;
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
