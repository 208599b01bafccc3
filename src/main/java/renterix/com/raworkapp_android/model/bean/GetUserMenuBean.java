/*
 * Mirrors a JSON envelope of Code, WsCode and Msg whose Data is a list of modules. Each module has
 * a display name, Mname, and its own list of menu entries, Pagemenu. Every menu entry repeats its
 * module's code and name, so a single entry shows where it belongs without walking up to its
 * parent. The nesting is two levels deep, and both Data and each Pagemenu are null until set.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Reply of GetUserMenuApp: the modules of the home page and the menus of each.
 */
public class GetUserMenuBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : [{"Mname":"工单管理","Pagemenu":[{"Menucode":"GDCL","Menuname":"工单处理","Modulecode":"GD","Modulename":"工单管理"}]}]
     */

    private int Code;
    private int WsCode;
    private String Msg;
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
         * Mname : 工单管理
         * Pagemenu : [{"Menucode":"GDCL","Menuname":"工单处理","Modulecode":"GD","Modulename":"工单管理"}]
         */

        private String Mname;
        /**
         * Pagemenu belongs to one module; an empty list gives a module with no entries, which is
         * different from a null list.
         */
        private List<PagemenuBean> Pagemenu;

        public String getMname() {
            return Mname;
        }

        public void setMname(String Mname) {
            this.Mname = Mname;
        }

        /**
         * Returns the stored list itself, so edits made through it change this module.
         */
        public List<PagemenuBean> getPagemenu() {
            return Pagemenu;
        }

        public void setPagemenu(List<PagemenuBean> Pagemenu) {
            this.Pagemenu = Pagemenu;
        }

        /**
         * One menu entry. Menucode is the entry's own code, GDCL in the sample, while Modulecode
         * GD and Modulename belong to the enclosing module; in the sample, Modulename equals that
         * module's Mname.
         */
        public static class PagemenuBean {
            /**
             * Menucode : GDCL
             * Menuname : 工单处理
             * Modulecode : GD
             * Modulename : 工单管理
             */

            private String Menucode;
            private String Menuname;
            private String Modulecode;
            private String Modulename;

            public String getMenucode() {
                return Menucode;
            }

            public void setMenucode(String Menucode) {
                this.Menucode = Menucode;
            }

            public String getMenuname() {
                return Menuname;
            }

            public void setMenuname(String Menuname) {
                this.Menuname = Menuname;
            }

            public String getModulecode() {
                return Modulecode;
            }

            public void setModulecode(String Modulecode) {
                this.Modulecode = Modulecode;
            }

            public String getModulename() {
                return Modulename;
            }

            public void setModulename(String Modulename) {
                this.Modulename = Modulename;
            }
        }
    }
}
