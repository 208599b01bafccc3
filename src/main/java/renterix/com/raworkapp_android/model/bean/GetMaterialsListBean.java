/*
 * Groups material items by class inside the Code, WsCode and Msg trio. It holds a list of DataBean
 * groups, each with an idclass, a classname and its own listype list of ListypeBean items. Reading
 * every item needs a nested loop: the outer loop over getData() and the inner loop over each
 * group's getListype(). Both lists need a null check, since neither is set by default.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class GetMaterialsListBean {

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

        private String idclass;
        private String classname;
        /**
         * Each group holds its listype list by reference. setListype stores the caller's list, so
         * later edits to that list show up in this group.
         */
        private List<ListypeBean> listype;

        public String getIdclass() {
            return idclass;
        }

        public void setIdclass(String idclass) {
            this.idclass = idclass;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public List<ListypeBean> getListype() {
            return listype;
        }

        public void setListype(List<ListypeBean> listype) {
            this.listype = listype;
        }

        /**
         * This is an item row. idmerc, merctrade and startprice share names with
         * GetMaterialsInfoBean.DataBean, but the types are unrelated, so a row must be copied
         * field by field to build one.
         */
        public static class ListypeBean {

            private String idmerc;
            private String idtype;
            private String servtype;
            private String servdesc;
            private String childtype;
            private String childname;
            private String merctrade;
            /**
             * mercimg is a single String, unlike the imgs list in GetMaterialsInfoBean.DataBean.
             */
            private String mercimg;
            /**
             * This double reads 0.0 when never set, so a zero here cannot be told apart from a
             * value that was never supplied.
             */
            private double startprice;

            public String getIdmerc() {
                return idmerc;
            }

            public void setIdmerc(String idmerc) {
                this.idmerc = idmerc;
            }

            public String getIdtype() {
                return idtype;
            }

            public void setIdtype(String idtype) {
                this.idtype = idtype;
            }

            public String getServtype() {
                return servtype;
            }

            public void setServtype(String servtype) {
                this.servtype = servtype;
            }

            public String getServdesc() {
                return servdesc;
            }

            public void setServdesc(String servdesc) {
                this.servdesc = servdesc;
            }

            public String getChildtype() {
                return childtype;
            }

            public void setChildtype(String childtype) {
                this.childtype = childtype;
            }

            public String getChildname() {
                return childname;
            }

            public void setChildname(String childname) {
                this.childname = childname;
            }

            public String getMerctrade() {
                return merctrade;
            }

            public void setMerctrade(String merctrade) {
                this.merctrade = merctrade;
            }

            public String getMercimg() {
                return mercimg;
            }

            public void setMercimg(String mercimg) {
                this.mercimg = mercimg;
            }

            public double getStartprice() {
                return startprice;
            }

            public void setStartprice(double startprice) {
                this.startprice = startprice;
            }
        }
    }
}
