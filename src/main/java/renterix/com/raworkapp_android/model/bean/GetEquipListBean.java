/*
 * Nests an equipment list two levels deep. The outer class carries the Code, WsCode and Msg trio
 * and a single DataBean. That DataBean holds two int counters, total and pcount, beside the list
 * of EquiplistBean rows. Each row carries only Strings, such as idequip, equipment and useplace.
 * Reaching a row takes two hops, getData() then getEquiplist(), and either one returns null if it
 * was never set.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class GetEquipListBean {

    /**
     * Unlike GetAddressBean, Data here is one object rather than a list. It stays null until
     * setData is called, so callers must check it before calling getEquiplist.
     */
    private DataBean Data;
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

    public static class DataBean {

        /**
         * total and pcount are stored exactly as set. Nothing in this class derives them from
         * equiplist or checks them against its size, so an empty list with total 5 is accepted as
         * it is.
         */
        private int total;
        private int pcount;
        private List<EquiplistBean> equiplist;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPcount() {
            return pcount;
        }

        public void setPcount(int pcount) {
            this.pcount = pcount;
        }

        public List<EquiplistBean> getEquiplist() {
            return equiplist;
        }

        public void setEquiplist(List<EquiplistBean> equiplist) {
            this.equiplist = equiplist;
        }

        public static class EquiplistBean {

            /**
             * Every row field is a String, identifiers included, so two idequip values must be
             * compared with equals rather than ==.
             */
            private String idequip;
            private String ck;
            private String equipment;
            private String equipnumber;
            private String useplace;
            private String idspecs;
            private String idvariety;

            public String getIdequip() {
                return idequip;
            }

            public void setIdequip(String idequip) {
                this.idequip = idequip;
            }

            public String getCk() {
                return ck;
            }

            public void setCk(String ck) {
                this.ck = ck;
            }

            public String getEquipment() {
                return equipment;
            }

            public void setEquipment(String equipment) {
                this.equipment = equipment;
            }

            public String getEquipnumber() {
                return equipnumber;
            }

            public void setEquipnumber(String equipnumber) {
                this.equipnumber = equipnumber;
            }

            public String getUseplace() {
                return useplace;
            }

            public void setUseplace(String useplace) {
                this.useplace = useplace;
            }

            public String getIdspecs() {
                return idspecs;
            }

            public void setIdspecs(String idspecs) {
                this.idspecs = idspecs;
            }

            public String getIdvariety() {
                return idvariety;
            }

            public void setIdvariety(String idvariety) {
                this.idvariety = idvariety;
            }
        }
    }
}
