/*
 * Holds status values Code, WsCode and Msg and a Data part whose DataBean carries total and pcount
 * counts and a curtaskinfo list of CurtaskinfoBean entries. Each level overrides toString and the
 * levels chain: the outer text embeds Data's text, which embeds the list's text, and a standard
 * List builds that from each entry's toString, so one call prints the whole tree. The nested
 * classes are static, so they are built without an outer instance. All values pass through plain
 * get/set pairs with no checks.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class GetTaskEquipListBean {
    /**
     * Sits before the field declarations, which Java allows; Data is joined by string
     * concatenation, so a null Data prints as Data=null instead of failing.
     */
    @Override
    public String toString() {
        return "GetTaskEquipListBean{" +
                "Data=" + Data +
                ", Code=" + Code +
                ", WsCode=" + WsCode +
                ", Msg='" + Msg + '\'' +
                '}';
    }

    /**
     * Null until setData is called, so getData().getCurtaskinfo() needs a null check at both
     * levels.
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
         * total and pcount are ints with no relation kept between them or to the size of
         * curtaskinfo; total may read 5 while the list holds 2 entries.
         */
        private int total;
        private int pcount;
        private List<CurtaskinfoBean> curtaskinfo;

        @Override
        public String toString() {
            // A null curtaskinfo prints as curtaskinfo=null; otherwise the list text looks like
            // [CurtaskinfoBean{...}, CurtaskinfoBean{...}].
            return "DataBean{" +
                    "total=" + total +
                    ", pcount=" + pcount +
                    ", curtaskinfo=" + curtaskinfo +
                    '}';
        }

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

        public List<CurtaskinfoBean> getCurtaskinfo() {
            return curtaskinfo;
        }

        public void setCurtaskinfo(List<CurtaskinfoBean> curtaskinfo) {
            this.curtaskinfo = curtaskinfo;
        }

        public static class CurtaskinfoBean {

            /**
             * Each identifier here is a String kept as given, null when unset.
             */
            private String ck;
            private String idevent;
            private String idactivity;
            private String idroute;
            private String idtarget;
            private String equipment;
            private String equipnumber;
            private String useplace;
            private String state;
            private String specdesc;
            private String featuredesc;
            /**
             * longitude and latitude are Strings, not numbers, so callers must parse them and
             * handle null or non-numeric text; nothing here checks them.
             */
            private String longitude;
            private String latitude;
            /**
             * order reads 0 when unset; nothing in this class sorts the list by it.
             */
            private int order;
            /**
             * issubset and parallel are primitive booleans that read false when unset.
             */
            private boolean issubset;
            private boolean parallel;

            @Override
            public String toString() {
                // Lists every field; String fields sit in single quotes, so an unset one prints as
                // 'null', while order, issubset and parallel print their defaults.
                return "CurtaskinfoBean{" +
                        "ck='" + ck + '\'' +
                        ", idevent='" + idevent + '\'' +
                        ", idactivity='" + idactivity + '\'' +
                        ", idroute='" + idroute + '\'' +
                        ", idtarget='" + idtarget + '\'' +
                        ", equipment='" + equipment + '\'' +
                        ", equipnumber='" + equipnumber + '\'' +
                        ", useplace='" + useplace + '\'' +
                        ", state='" + state + '\'' +
                        ", specdesc='" + specdesc + '\'' +
                        ", featuredesc='" + featuredesc + '\'' +
                        ", longitude='" + longitude + '\'' +
                        ", latitude='" + latitude + '\'' +
                        ", order=" + order +
                        ", issubset=" + issubset +
                        ", parallel=" + parallel +
                        '}';
            }

            public String getCk() {
                return ck;
            }

            public void setCk(String ck) {
                this.ck = ck;
            }

            public String getIdevent() {
                return idevent;
            }

            public void setIdevent(String idevent) {
                this.idevent = idevent;
            }

            public String getIdactivity() {
                return idactivity;
            }

            public void setIdactivity(String idactivity) {
                this.idactivity = idactivity;
            }

            public String getIdroute() {
                return idroute;
            }

            public void setIdroute(String idroute) {
                this.idroute = idroute;
            }

            public String getIdtarget() {
                return idtarget;
            }

            public void setIdtarget(String idtarget) {
                this.idtarget = idtarget;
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

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getSpecdesc() {
                return specdesc;
            }

            public void setSpecdesc(String specdesc) {
                this.specdesc = specdesc;
            }

            public String getFeaturedesc() {
                return featuredesc;
            }

            public void setFeaturedesc(String featuredesc) {
                this.featuredesc = featuredesc;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public boolean isIssubset() {
                return issubset;
            }

            public void setIssubset(boolean issubset) {
                this.issubset = issubset;
            }

            public boolean isParallel() {
                return parallel;
            }

            public void setParallel(boolean parallel) {
                this.parallel = parallel;
            }
        }
    }
}
