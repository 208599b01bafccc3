/*
 * Models a three-level tree. The outer bean carries integer Code and WsCode, a Msg string and one
 * DataBean; the DataBean carries an fdelay amount and a list of ItemBeanX groups; each group
 * carries objcode, objname, its own fdelay and a list of ItemBean records. Every level is plain
 * storage, so each fdelay keeps the value it was set to, and changing an inner one leaves the
 * outer ones unchanged. Lists are stored and returned by reference, so a caller walking Data, then
 * Item, then Item edits the same objects this bean holds.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class MeterDelayInfoBean {

    /**
     * Null until setData is called, so a chain such as getData().getItem() throws a
     * NullPointerException when Data is missing.
     */
    private DataBean Data;
    /**
     * Code is an int here, unlike the String Code of MeterBean and MaterialsBean, so an unset
     * value reads 0.
     */
    private int Code;
    private int WsCode;
    private String Msg;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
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

    /**
     * The top level of the payload: one fdelay amount and the list of ItemBeanX groups.
     */
    public static class DataBean {

        private double fdelay;
        private List<ItemBeanX> Item;

        public double getFdelay() {
            return fdelay;
        }

        public void setFdelay(double fdelay) {
            this.fdelay = fdelay;
        }

        public List<ItemBeanX> getItem() {
            return Item;
        }

        /**
         * Stores the given list itself; passing null makes getItem return null rather than an
         * empty list.
         */
        public void setItem(List<ItemBeanX> Item) {
            this.Item = Item;
        }

        /**
         * A group of ItemBean records sharing one objcode and objname; only the implicit default
         * constructor exists, so all three flags start false.
         */
        public static class ItemBeanX {

            private String objcode;
            private String objname;
            private double fdelay;
            private List<ItemBean> Item;
            /**
             * The accessors isChildOnly and setChildOnly follow the JavaBeans pattern for a
             * property named childOnly, so property-based introspection reports childOnly rather
             * than the field name isChildOnly.
             */
            private boolean isChildOnly;
            private boolean adapterjcheck;
            /**
             * adapterjcheck and objcheck are plain flags; nothing here keeps the group's objcheck
             * in step with the objcheck of its ItemBean children.
             */
            private boolean objcheck;

            public boolean isAdapterjcheck() {
                return adapterjcheck;
            }

            public void setAdapterjcheck(boolean adapterjcheck) {
                this.adapterjcheck = adapterjcheck;
            }

            public boolean isObjcheck() {
                return objcheck;
            }

            public void setObjcheck(boolean objcheck) {
                this.objcheck = objcheck;
            }

            public boolean isChildOnly() {
                return isChildOnly;
            }

            public void setChildOnly(boolean childOnly) {
                isChildOnly = childOnly;
            }

            /**
             * Prints objcode, objname, fdelay and the child list, and leaves out the three boolean
             * flags.
             */
            @Override
            public String toString() {
                return "ItemBeanX{" +
                        "objcode='" + objcode + '\'' +
                        ", objname='" + objname + '\'' +
                        ", fdelay=" + fdelay +
                        ", Item=" + Item +
                        '}';
            }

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

            public double getFdelay() {
                return fdelay;
            }

            public void setFdelay(double fdelay) {
                this.fdelay = fdelay;
            }

            /**
             * Returns the child list itself, so ItemBean entries reached through it are the live
             * objects held by this group.
             */
            public List<ItemBean> getItem() {
                return Item;
            }

            public void setItem(List<ItemBean> Item) {
                this.Item = Item;
            }

            /**
             * One record in a group. It holds identifier strings, four year and month ints, the
             * lread and nread values, baseprice and baseunit, the amounts payon, reduce, attach,
             * fine, payoff and fdelay, two time strings and several flags. No method here computes
             * one of these values from another.
             */
            public static class ItemBean {

                private String idhouse;
                private String idusers;
                /**
                 * payyear, paymonth, curyear and curmonth are separate ints that default to 0;
                 * yearmonth is a String kept alongside them and is set independently of them.
                 */
                private int payyear;
                private int paymonth;
                private int curyear;
                private int curmonth;
                private String objcode;
                private String objname;
                private String idchild;
                /**
                 * lread and nread are stored independently, and no difference between them is
                 * computed here.
                 */
                private double lread;
                private double nread;
                private double baseprice;
                private String baseunit;
                /**
                 * how is an int in this record but a double in MaterialsBean.MerchandiseBean, so a
                 * fractional value such as 1.5 cannot be stored here.
                 */
                private int how;
                private double payon;
                private double reduce;
                private double attach;
                private double fine;
                /**
                 * payoff is stored as given: with payon 100, reduce 10 and fine 5 set, payoff
                 * stays 0.0 until setPayoff is called.
                 */
                private double payoff;
                private double fdelay;
                /**
                 * startime and endtime are kept as raw strings, with no parsing or ordering check.
                 */
                private String startime;
                private String endtime;
                /**
                 * select and objcheck are primitive flags that are false on a new record; select
                 * is read through isSelect under the boolean getter convention.
                 */
                private boolean select;
                /**
                 * locked is an int rather than a boolean, so setLocked accepts any int value, not
                 * only 0 or 1.
                 */
                private int locked;
                private String msg;
                private String yearmonth;
                private boolean objcheck;

                public boolean isObjcheck() {
                    return objcheck;
                }

                public void setObjcheck(boolean objcheck) {
                    this.objcheck = objcheck;
                }

                public String getIdhouse() {
                    return idhouse;
                }

                public void setIdhouse(String idhouse) {
                    this.idhouse = idhouse;
                }

                public String getIdusers() {
                    return idusers;
                }

                public void setIdusers(String idusers) {
                    this.idusers = idusers;
                }

                public int getPayyear() {
                    return payyear;
                }

                public void setPayyear(int payyear) {
                    this.payyear = payyear;
                }

                public int getPaymonth() {
                    return paymonth;
                }

                public void setPaymonth(int paymonth) {
                    this.paymonth = paymonth;
                }

                public int getCuryear() {
                    return curyear;
                }

                public void setCuryear(int curyear) {
                    this.curyear = curyear;
                }

                public int getCurmonth() {
                    return curmonth;
                }

                public void setCurmonth(int curmonth) {
                    this.curmonth = curmonth;
                }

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

                public double getLread() {
                    return lread;
                }

                public void setLread(double lread) {
                    this.lread = lread;
                }

                public double getNread() {
                    return nread;
                }

                public void setNread(double nread) {
                    this.nread = nread;
                }

                public double getBaseprice() {
                    return baseprice;
                }

                public void setBaseprice(double baseprice) {
                    this.baseprice = baseprice;
                }

                public String getBaseunit() {
                    return baseunit;
                }

                public void setBaseunit(String baseunit) {
                    this.baseunit = baseunit;
                }

                public int getHow() {
                    return how;
                }

                public void setHow(int how) {
                    this.how = how;
                }

                public double getPayon() {
                    return payon;
                }

                public void setPayon(double payon) {
                    this.payon = payon;
                }

                public double getReduce() {
                    return reduce;
                }

                public void setReduce(double reduce) {
                    this.reduce = reduce;
                }

                public double getAttach() {
                    return attach;
                }

                public void setAttach(double attach) {
                    this.attach = attach;
                }

                public double getFine() {
                    return fine;
                }

                public void setFine(double fine) {
                    this.fine = fine;
                }

                public double getPayoff() {
                    return payoff;
                }

                public void setPayoff(double payoff) {
                    this.payoff = payoff;
                }

                public double getFdelay() {
                    return fdelay;
                }

                public void setFdelay(double fdelay) {
                    this.fdelay = fdelay;
                }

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

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public int getLocked() {
                    return locked;
                }

                /**
                 * Covers every field except objcheck; unset strings print as "null" and unset
                 * numbers as 0 or 0.0.
                 */
                @Override
                public String toString() {
                    return "ItemBean{" +
                            "idhouse='" + idhouse + '\'' +
                            ", idusers='" + idusers + '\'' +
                            ", payyear=" + payyear +
                            ", paymonth=" + paymonth +
                            ", curyear=" + curyear +
                            ", curmonth=" + curmonth +
                            ", objcode='" + objcode + '\'' +
                            ", objname='" + objname + '\'' +
                            ", idchild='" + idchild + '\'' +
                            ", lread=" + lread +
                            ", nread=" + nread +
                            ", baseprice=" + baseprice +
                            ", baseunit='" + baseunit + '\'' +
                            ", how=" + how +
                            ", payon=" + payon +
                            ", reduce=" + reduce +
                            ", attach=" + attach +
                            ", fine=" + fine +
                            ", payoff=" + payoff +
                            ", fdelay=" + fdelay +
                            ", startime='" + startime + '\'' +
                            ", endtime='" + endtime + '\'' +
                            ", select=" + select +
                            ", locked=" + locked +
                            ", msg='" + msg + '\'' +
                            ", yearmonth='" + yearmonth + '\'' +
                            '}';
                }

                public void setLocked(int locked) {
                    this.locked = locked;
                }

                public String getMsg() {
                    return msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }

                public String getYearmonth() {
                    return yearmonth;
                }

                public void setYearmonth(String yearmonth) {
                    this.yearmonth = yearmonth;
                }
            }
        }
    }
}
