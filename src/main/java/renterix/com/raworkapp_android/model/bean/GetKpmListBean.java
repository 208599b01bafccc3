/*
 * Maps a maintenance-record reply in three levels: status codes and a message, a DataBean with a
 * total and a list of time groups, and in each group a Show flag and a list of KpmeBean rows. Each
 * row holds an event id, an equipment id, a method, a description and a time, all as text. The
 * layout mirrors GetFxmethodList, but its rows carry an event id in place of the order number,
 * service type, address and owner.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Maintenance records of equipment, grouped by time.
 */
public class GetKpmListBean {

    /**
     * Code : 1
     * WsCode : 1
     * Msg : 成功
     * Data : {"Total":1,"Timequery":[{"Show":false,"Kpme":[{"Idevent":"E001","Idequip":"EQ001","Method":"清洗滤网","Context":"月度保养","Createtime":"2024-05-01 10:00"}]}]}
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
         * Timequery : [{"Show":false,"Kpme":[{"Idevent":"E001","Idequip":"EQ001","Method":"清洗滤网","Context":"月度保养","Createtime":"2024-05-01 10:00"}]}]
         */

        private int Total;
        /**
         * This list holds groups, not rows: the number of rows is the sum of each group's Kpme
         * size, and Total is not computed from either. The sample has one group of one row and
         * Total 1.
         */
        private List<TimequeryBean> Timequery;

        /**
         * Reads 0 when absent.
         */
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
             * Kpme : [{"Idevent":"E001","Idequip":"EQ001","Method":"清洗滤网","Context":"月度保养","Createtime":"2024-05-01 10:00"}]
             */

            /**
             * Set by the screen: the group is open.
             */
            private boolean Show;
            /**
             * Null until set, which differs from an empty list, so walk it only after a null
             * check.
             */
            private List<KpmeBean> Kpme;

            public boolean isShow() {
                return Show;
            }

            /**
             * Changes the flag on this shared group object, so every holder of the same list sees
             * the new value; if never set, it reads false.
             */
            public void setShow(boolean Show) {
                this.Show = Show;
            }

            public List<KpmeBean> getKpme() {
                return Kpme;
            }

            public void setKpme(List<KpmeBean> Kpme) {
                this.Kpme = Kpme;
            }

            public static class KpmeBean {
                /**
                 * Idevent : E001
                 * Idequip : EQ001
                 * Method : 清洗滤网
                 * Context : 月度保养
                 * Createtime : 2024-05-01 10:00
                 */

                private String Idevent;
                /**
                 * Same sample equipment id as in GetFxmethodList rows; the sample event id above
                 * also matches GetCurTaskListBean's.
                 */
                private String Idequip;
                private String Method;
                private String Context;
                /**
                 * A time kept as text; nothing here parses it or sorts the rows.
                 */
                private String Createtime;

                public String getIdevent() {
                    return Idevent;
                }

                public void setIdevent(String Idevent) {
                    this.Idevent = Idevent;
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
            }
        }
    }
}
