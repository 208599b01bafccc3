/*
 * Holds a parsed login reply as plain mutable fields: an outer envelope of two int status codes
 * and a message wraps one DataBean, which carries the user's identity strings and two lists, Orgs
 * (each with its Conns) and Roles. Reaching a project takes several hops; for the sample,
 * getData().getOrgs().get(0).getConns().get(0).getCode() gives "CK01". No method checks or
 * converts anything, and every getter returns the field as last set, so lists and strings are null
 * until filled.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Reply of AppLogin and AppLoginState: the signed-in user, the projects (orgs and their
 * connections) and the roles. The whole reply is kept in the prefs as "usermessage" and parsed
 * again by the screens that list projects or roles.
 */
public class AppLogin {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 登录成功
     * Data : {"Name":"zhangsan","Code":"C001","UserCode":"U001","Auth":"a1b2c3","AccessTokens":"t0k3n","Avatar":"/avatar/U001.png","Orgs":[{"Conns":[{"Code":"CK01","Name":"示例项目一期"}]}],"Roles":[{"Idrole":"R01","Rolename":"维修工"}]}
     */

    private int Code;
    /**
     * Like Code above, WsCode is a primitive int: left unset it reads as 0, never null, so a 0
     * can't be told apart from a missing value.
     */
    private int WsCode;
    private String Msg;
    /**
     * Data is a single object here, not a list, and stays null until setData is called, so a chain
     * starting with getData() needs a non-null Data first.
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
     * Body of the reply; its Code is a String, unlike the outer int Code, so the two share a name
     * but not a type.
     */
    public static class DataBean {
        /**
         * Name : zhangsan
         * Code : C001
         * UserCode : U001
         * Auth : a1b2c3
         * AccessTokens : t0k3n
         * Avatar : /avatar/U001.png
         * Orgs : [{"Conns":[{"Code":"CK01","Name":"示例项目一期"}]}]
         * Roles : [{"Idrole":"R01","Rolename":"维修工"}]
         */

        private String Name;
        /**
         * Company code, stored as pref "code".
         */
        private String Code;
        /**
         * UserCode, Auth and AccessTokens are opaque strings; nothing here checks their length or
         * form.
         */
        private String UserCode;
        private String Auth;
        private String AccessTokens;
        private String Avatar;
        /**
         * Orgs and Roles stay null, not empty, when unset; reading the first project needs a null
         * and size check on Orgs and then on that org's Conns.
         */
        private List<OrgsBean> Orgs;
        private List<RolesBean> Roles;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getUserCode() {
            return UserCode;
        }

        public void setUserCode(String UserCode) {
            this.UserCode = UserCode;
        }

        public String getAuth() {
            return Auth;
        }

        public void setAuth(String Auth) {
            this.Auth = Auth;
        }

        public String getAccessTokens() {
            return AccessTokens;
        }

        public void setAccessTokens(String AccessTokens) {
            this.AccessTokens = AccessTokens;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public List<OrgsBean> getOrgs() {
            return Orgs;
        }

        public void setOrgs(List<OrgsBean> Orgs) {
            this.Orgs = Orgs;
        }

        public List<RolesBean> getRoles() {
            return Roles;
        }

        public void setRoles(List<RolesBean> Roles) {
            this.Roles = Roles;
        }

        /**
         * Wraps only a Conns list; an org whose Conns was never set yields null from getConns.
         */
        public static class OrgsBean {
            /**
             * Conns : [{"Code":"CK01","Name":"示例项目一期"}]
             */

            /**
             * Projects of this org; the first one of the first org is the default Ck.
             */
            private List<ConnsBean> Conns;

            public List<ConnsBean> getConns() {
                return Conns;
            }

            public void setConns(List<ConnsBean> Conns) {
                this.Conns = Conns;
            }

            /**
             * A project entry; Code is its identifier, "CK01" in the sample, and Name its text.
             */
            public static class ConnsBean {
                /**
                 * Code : CK01
                 * Name : 示例项目一期
                 */

                private String Code;
                private String Name;

                public String getCode() {
                    return Code;
                }

                public void setCode(String Code) {
                    this.Code = Code;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }
            }
        }

        /**
         * One role; Idrole is its identifier, "R01" in the sample, and Rolename its text, both
         * strings left unchecked.
         */
        public static class RolesBean {
            /**
             * Idrole : R01
             * Rolename : 维修工
             */

            private String Idrole;
            private String Rolename;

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
        }
    }
}
