/*
 * Holds one list response of two int codes, a message and a list of department nodes. Each node
 * can hold child nodes of the same type, so the data forms a tree of any depth. Callers walk the
 * child lists themselves, and nothing here checks Code before Data is read.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultOfListOfDepartmentItem {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Stays null until setData is called; the getter returns the same list object it was given, so
     * changes made through either reference are shared.
     */
    private List<DepartmentItem> Data;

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

    public List<DepartmentItem> getData() {
        return Data;
    }

    public void setData(List<DepartmentItem> Data) {
        this.Data = Data;
    }

    public static class DepartmentItem {

        private String idclass;
        private String orgcode;
        private String organize;
        /**
         * Null and an empty list both mark a leaf; toString prints null for the first and [] for
         * the second.
         */
        private List<DepartmentItem> child;

        public String getIdclass() {
            return idclass;
        }

        public void setIdclass(String idclass) {
            this.idclass = idclass;
        }

        public String getOrgcode() {
            return orgcode;
        }

        public void setOrgcode(String orgcode) {
            this.orgcode = orgcode;
        }

        public String getOrganize() {
            return organize;
        }

        public void setOrganize(String organize) {
            this.organize = organize;
        }

        public List<DepartmentItem> getChild() {
            return child;
        }

        public void setChild(List<DepartmentItem> child) {
            this.child = child;
        }

        /**
         * Recurses through child via List.toString, so the nodes must form a tree and not a cycle.
         * A node with one leaf child prints DepartmentItem{idclass='a', orgcode='b', organize='c',
         * child=[DepartmentItem{idclass='d', orgcode='e', organize='f', child=null}]}.
         */
        @Override
        public String toString() {
            return "DepartmentItem{" +
                    "idclass='" + idclass + '\'' +
                    ", orgcode='" + orgcode + '\'' +
                    ", organize='" + organize + '\'' +
                    ", child=" + child +
                    '}';
        }
    }
}
