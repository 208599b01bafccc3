/*
 * Models a three-level tree. The top level holds an int Code, an int WsCode, a text Msg and a list
 * of DataBean. Each DataBean pairs idusers and username with a list of ItemsBean, and each
 * ItemsBean holds thirteen String values. All three levels are plain holders whose setters store
 * references without copying or checking. toString at each level calls down through the lists, so
 * printing the top object renders the whole tree.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ParmSingleBean {

    /**
     * Code and WsCode are primitive ints, so a value that was never set reads as 0 and cannot be
     * told apart from a real 0.
     */
    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data is null until setData is called, so callers must check before iterating. getData
     * returns the live list, not a copy.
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

    /**
     * Quotes Msg and prints Data through List.toString, which calls DataBean.toString for each
     * element. For example, one DataBean with an empty items list and nothing else set prints as
     * ParmSingleBean{Code=0, WsCode=0, Msg='null', Data=[DataBean{idusers='null', username='null',
     * items=[]}]}.
     */
    @Override
    public String toString() {
        return "ParmSingleBean{" +
                "Code=" + Code +
                ", WsCode=" + WsCode +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                '}';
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
     * Static nested, so it can be created on its own. Its items list follows the same
     * null-until-set rule as Data above.
     */
    public static class DataBean {

        private String idusers;
        private String username;
        private List<ItemsBean> items;

        public String getIdusers() {
            return idusers;
        }

        public void setIdusers(String idusers) {
            this.idusers = idusers;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Prints each ItemsBean through its own toString. A null items list prints as items=null
         * rather than items=[].
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "idusers='" + idusers + '\'' +
                    ", username='" + username + '\'' +
                    ", items=" + items +
                    '}';
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Every value here, including baseprice, mrate, lread and nread, is stored as a String.
         * Any calculation must parse the value first, for example with Double.parseDouble, which
         * throws NullPointerException on null and NumberFormatException on non-numeric text.
         */
        public static class ItemsBean {

            private String objcode;
            private String objname;
            private String idchild;
            private String baseunit;
            private String baseprice;
            private String mbit;
            private String mrate;
            private String lread;
            private String nread;
            private String how;
            private String payon;
            private String startime;
            private String endtime;

            public String getObjcode() {
                return objcode;
            }

            public void setObjcode(String objcode) {
                this.objcode = objcode;
            }

            public String getObjname() {
                return objname;
            }

            public void setObjname(String objname) {
                this.objname = objname;
            }

            public String getIdchild() {
                return idchild;
            }

            public void setIdchild(String idchild) {
                this.idchild = idchild;
            }

            public String getBaseunit() {
                return baseunit;
            }

            public void setBaseunit(String baseunit) {
                this.baseunit = baseunit;
            }

            public String getBaseprice() {
                return baseprice;
            }

            public void setBaseprice(String baseprice) {
                this.baseprice = baseprice;
            }

            public String getMbit() {
                return mbit;
            }

            public void setMbit(String mbit) {
                this.mbit = mbit;
            }

            public String getMrate() {
                return mrate;
            }

            public void setMrate(String mrate) {
                this.mrate = mrate;
            }

            public String getLread() {
                return lread;
            }

            public void setLread(String lread) {
                this.lread = lread;
            }

            public String getNread() {
                return nread;
            }

            public void setNread(String nread) {
                this.nread = nread;
            }

            public String getHow() {
                return how;
            }

            public void setHow(String how) {
                this.how = how;
            }

            public String getPayon() {
                return payon;
            }

            public void setPayon(String payon) {
                this.payon = payon;
            }

            /**
             * Includes all thirteen fields, each quoted, so an empty string prints as '' and an
             * unset one as 'null'.
             */
            @Override
            public String toString() {
                return "ItemsBean{" +
                        "objcode='" + objcode + '\'' +
                        ", objname='" + objname + '\'' +
                        ", idchild='" + idchild + '\'' +
                        ", baseunit='" + baseunit + '\'' +
                        ", baseprice='" + baseprice + '\'' +
                        ", mbit='" + mbit + '\'' +
                        ", mrate='" + mrate + '\'' +
                        ", lread='" + lread + '\'' +
                        ", nread='" + nread + '\'' +
                        ", how='" + how + '\'' +
                        ", payon='" + payon + '\'' +
                        ", startime='" + startime + '\'' +
                        ", endtime='" + endtime + '\'' +
                        '}';
            }

            /**
             * startime and endtime are free text. Nothing here parses them or checks that one
             * comes before the other.
             */
            public String getStartime() {
                return startime;
            }

            public void setStartime(String startime) {
                this.startime = startime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }
        }
    }
}
