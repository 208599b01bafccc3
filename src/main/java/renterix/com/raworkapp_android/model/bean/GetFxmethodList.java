/*
 * Maps a repair-record reply three levels deep: status codes and a message, then a DataBean with a
 * total and a list of time groups, and in each group a list of FxmeBean rows. Reading a row means
 * going through Data, then a TimequeryBean, then its Fxme list, and each group also carries a Show
 * flag that can be flipped. Every row holds the order number, equipment id, method, description,
 * time, service type, address and owner as text. The sample order number is the same value as in
 * EntranceBean's sample.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Repair records of equipment, grouped by time.
 */
public class GetFxmethodList {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Total":1,"Timequery":[{"Show":false,"Fxme":[{"Orderno":"X18082854","Idequip":"EQ001","Method":"更换轴承","Context":"水泵异响","Createtime":"2024-05-01 10:00","Servtype":"维修","Address":"地下室泵房","Partyuser":"王五"}]}]}
     */

    private int Code;
    private int WsCode;
    private String Msg;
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
         * Total : 1
         * Timequery : [{"Show":false,"Fxme":[{"Orderno":"X18082854","Idequip":"EQ001","Method":"更换轴承","Context":"水泵异响","Createtime":"2024-05-01 10:00","Servtype":"维修","Address":"地下室泵房","Partyuser":"王五"}]}]
         */

        private int Total;
        /**
         * Each element is a group of rows, not a single row, so Total and the number of groups
         * need not match; the sample has one group holding one row, with Total 1.
         */
        private List<TimequeryBean> Timequery;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<TimequeryBean> getTimequery() {
            return Timequery;
        }

        public void setTimequery(List<TimequeryBean> Timequery) {
            this.Timequery = Timequery;
        }

        public static class TimequeryBean {
            /**
             * Show : false
             * Fxme : [{"Orderno":"X18082854","Idequip":"EQ001","Method":"更换轴承","Context":"水泵异响","Createtime":"2024-05-01 10:00","Servtype":"维修","Address":"地下室泵房","Partyuser":"王五"}]
             */

            /**
             * Set by the screen: the group is open.
             */
            private boolean Show;
            /**
             * Null until set, which differs from an empty list; both cases must be handled before
             * walking the rows.
             */
            private List<FxmeBean> Fxme;

            /**
             * Reads false for a group whose flag was never set, matching the sample's false.
             */
            public boolean isShow() {
                return Show;
            }

            /**
             * Only this setter changes the flag, and it is stored on the group itself, so flipping
             * it changes the same object that every other holder of this list sees.
             */
            public void setShow(boolean Show) {
                this.Show = Show;
            }

            public List<FxmeBean> getFxme() {
                return Fxme;
            }

            public void setFxme(List<FxmeBean> Fxme) {
                this.Fxme = Fxme;
            }

            public static class FxmeBean {
                /**
                 * Orderno : X18082854
                 * Idequip : EQ001
                 * Method : 更换轴承
                 * Context : 水泵异响
                 * Createtime : 2024-05-01 10:00
                 * Servtype : 维修
                 * Address : 地下室泵房
                 * Partyuser : 王五
                 */

                private String Orderno;
                /**
                 * The sample value EQ001 appears in GetKpmListBean's rows too.
                 */
                private String Idequip;
                private String Method;
                private String Context;
                /**
                 * A time kept as text and never parsed; this bean does no grouping of its own.
                 */
                private String Createtime;
                /**
                 * Service type as text; the sample uses the same value as EntranceBean's Servtype
                 * sample.
                 */
                private String Servtype;
                private String Address;
                /**
                 * Owner name as plain text, and null when absent, like every String field here.
                 */
                private String Partyuser;

                public String getOrderno() {
                    return Orderno;
                }

                public void setOrderno(String Orderno) {
                    this.Orderno = Orderno;
                }

                public String getIdequip() {
                    return Idequip;
                }

                public void setIdequip(String Idequip) {
                    this.Idequip = Idequip;
                }

                public String getMethod() {
                    return Method;
                }

                public void setMethod(String Method) {
                    this.Method = Method;
                }

                public String getContext() {
                    return Context;
                }

                public void setContext(String Context) {
                    this.Context = Context;
                }

                public String getCreatetime() {
                    return Createtime;
                }

                public void setCreatetime(String Createtime) {
                    this.Createtime = Createtime;
                }

                public String getServtype() {
                    return Servtype;
                }

                public void setServtype(String Servtype) {
                    this.Servtype = Servtype;
                }

                public String getAddress() {
                    return Address;
                }

                public void setAddress(String Address) {
                    this.Address = Address;
                }

                public String getPartyuser() {
                    return Partyuser;
                }

                public void setPartyuser(String Partyuser) {
                    this.Partyuser = Partyuser;
                }
            }
        }
    }
}
