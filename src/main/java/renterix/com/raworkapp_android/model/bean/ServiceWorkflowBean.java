/*
 * Holds a response whose Data is a list of DataBean entries, each carrying flags, a time limit,
 * labels and codes. Every accessor just reads or writes its field. Both classes override toString.
 * Printing the top bean therefore shows Code, WsCode, Msg and then every entry in full through
 * List.toString.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ServiceWorkflowBean {

    /**
     * Code : 200
     * WsCode : 1960
     * Msg : 成功
     * Data : [{"Editable":true,"Idserv":"XW1254AGKT","Takeapic":true,"Timelimit":20,"Director":"立即执行","Toinvite":"指定邀请","Approver":"指定审核","Operator":"立即执行","Morememo":"立即执行","Btnundo":"1022","Btnreject":"立即执行","Btncommit":"立即执行","Nodeaction":"指定回退","Implement":"领取任务","Nodedesc":"领取任务，接单","Nodename":"领取任务","Nodecode":"1","Version":"20180831","Terminal":"XW1254AGKT","Idranks":"211"}]
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data is the stored List reference. It is null until setData is called, and an empty list is
     * passed through as it is.
     */
    private List<DataBean> Data;

    /**
     * Concatenates the fields. Data is printed through List.toString, which calls
     * DataBean.toString on each element. A list of two entries prints as [DataBean{...},
     * DataBean{...}], and a null list prints null.
     */
    @Override
    public String toString() {
        return "ServiceWorkflowBean{" +
                "Code=" + Code +
                ", WsCode=" + WsCode +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                '}';
    }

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
     * One entry whose fields are all set independently. No method checks combinations, such as
     * Takeapic true with Timelimit 0.
     */
    public static class DataBean {
        /**
         * Editable : true
         * Idserv : XW1254AGKT
         * Takeapic : true
         * Timelimit : 20
         * Director : 立即执行
         * Toinvite : 指定邀请
         * Approver : 指定审核
         * Operator : 立即执行
         * Morememo : 立即执行
         * Btnundo : 1022
         * Btnreject : 立即执行
         * Btncommit : 立即执行
         * Nodeaction : 指定回退
         * Implement : 领取任务
         * Nodedesc : 领取任务，接单
         * Nodename : 领取任务
         * Nodecode : 1
         * Version : 20180831
         * Terminal : XW1254AGKT
         * Idranks : 211
         */

        private boolean Editable;
        /**
         * Idserv and Terminal are separate fields. In the example they carry the same value, but
         * nothing copies one into the other.
         */
        private String Idserv;
        /**
         * Takeapic and Editable are primitive booleans with is-prefixed getters. An entry built
         * without calling their setters reports false for both.
         */
        private boolean Takeapic;
        /**
         * Timelimit is an int with no unit or range check here; an entry built without
         * setTimelimit reports 0.
         */
        private int Timelimit;
        /**
         * Director, Operator, Morememo, Btnreject and Btncommit are independent fields even though
         * the example gives them all the same text.
         */
        private String Director;
        private String Toinvite;
        private String Approver;
        private String Operator;
        private String Morememo;
        /**
         * Btnundo, Btnreject and Btncommit are Strings. In the example Btnundo holds digits while
         * the other two hold text, so none of them can be assumed numeric.
         */
        private String Btnundo;
        private String Btnreject;
        private String Btncommit;
        private String Nodeaction;
        private String Implement;
        private String Nodedesc;
        private String Nodename;
        /**
         * Nodecode is a String, so ordering by it is lexical: "10" sorts before "2" unless it is
         * parsed to a number first.
         */
        private String Nodecode;
        /**
         * Version and Idranks hold digit text as Strings; compare them with equals, not as
         * numbers.
         */
        private String Version;
        private String Terminal;
        private String Idranks;

        /**
         * Editable, Idserv, Takeapic and Timelimit are printed bare, and the other sixteen fields
         * in single quotes, in declaration order. A null String prints as null, inside the quotes
         * for the quoted fields.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "Editable=" + Editable +
                    ", Idserv=" + Idserv +
                    ", Takeapic=" + Takeapic +
                    ", Timelimit=" + Timelimit +
                    ", Director='" + Director + '\'' +
                    ", Toinvite='" + Toinvite + '\'' +
                    ", Approver='" + Approver + '\'' +
                    ", Operator='" + Operator + '\'' +
                    ", Morememo='" + Morememo + '\'' +
                    ", Btnundo='" + Btnundo + '\'' +
                    ", Btnreject='" + Btnreject + '\'' +
                    ", Btncommit='" + Btncommit + '\'' +
                    ", Nodeaction='" + Nodeaction + '\'' +
                    ", Implement='" + Implement + '\'' +
                    ", Nodedesc='" + Nodedesc + '\'' +
                    ", Nodename='" + Nodename + '\'' +
                    ", Nodecode='" + Nodecode + '\'' +
                    ", Version='" + Version + '\'' +
                    ", Terminal='" + Terminal + '\'' +
                    ", Idranks='" + Idranks + '\'' +
                    '}';
        }

        /**
         * Named isEditable rather than getEditable because it returns a boolean.
         */
        public boolean isEditable() {
            return Editable;
        }

        public void setEditable(boolean Editable) {
            this.Editable = Editable;
        }

        public String getIdserv() {
            return Idserv;
        }

        public void setIdserv(String Idserv) {
            this.Idserv = Idserv;
        }

        public boolean isTakeapic() {
            return Takeapic;
        }

        public void setTakeapic(boolean Takeapic) {
            this.Takeapic = Takeapic;
        }

        public int getTimelimit() {
            return Timelimit;
        }

        public void setTimelimit(int Timelimit) {
            this.Timelimit = Timelimit;
        }

        public String getDirector() {
            return Director;
        }

        public void setDirector(String Director) {
            this.Director = Director;
        }

        public String getToinvite() {
            return Toinvite;
        }

        public void setToinvite(String Toinvite) {
            this.Toinvite = Toinvite;
        }

        public String getApprover() {
            return Approver;
        }

        public void setApprover(String Approver) {
            this.Approver = Approver;
        }

        public String getOperator() {
            return Operator;
        }

        public void setOperator(String Operator) {
            this.Operator = Operator;
        }

        public String getMorememo() {
            return Morememo;
        }

        public void setMorememo(String Morememo) {
            this.Morememo = Morememo;
        }

        public String getBtnundo() {
            return Btnundo;
        }

        public void setBtnundo(String Btnundo) {
            this.Btnundo = Btnundo;
        }

        public String getBtnreject() {
            return Btnreject;
        }

        public void setBtnreject(String Btnreject) {
            this.Btnreject = Btnreject;
        }

        public String getBtncommit() {
            return Btncommit;
        }

        public void setBtncommit(String Btncommit) {
            this.Btncommit = Btncommit;
        }

        public String getNodeaction() {
            return Nodeaction;
        }

        public void setNodeaction(String Nodeaction) {
            this.Nodeaction = Nodeaction;
        }

        public String getImplement() {
            return Implement;
        }

        public void setImplement(String Implement) {
            this.Implement = Implement;
        }

        public String getNodedesc() {
            return Nodedesc;
        }

        public void setNodedesc(String Nodedesc) {
            this.Nodedesc = Nodedesc;
        }

        public String getNodename() {
            return Nodename;
        }

        public void setNodename(String Nodename) {
            this.Nodename = Nodename;
        }

        public String getNodecode() {
            return Nodecode;
        }

        public void setNodecode(String Nodecode) {
            this.Nodecode = Nodecode;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public String getTerminal() {
            return Terminal;
        }

        public void setTerminal(String Terminal) {
            this.Terminal = Terminal;
        }

        public String getIdranks() {
            return Idranks;
        }

        public void setIdranks(String Idranks) {
            this.Idranks = Idranks;
        }
    }
}
