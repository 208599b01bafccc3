/*
 * Holds a mutable tree of values. The outer object has two int codes, a message and one DataBean.
 * DataBean holds identifier and text fields, a progress number, flags and a list of EquipBean, and
 * each EquipBean repeats several of those fields per item and adds location and ordering fields.
 * Methods only store or return fields, except toString, which concatenates fields and descends
 * into the equip list. Getters return stored references, so lists and nested beans are shared with
 * the caller; unset fields keep Java defaults, and no setter checks its argument.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Built empty and filled by setters; getData returns null until setData is called.
 */
public class GetTaskTargetListBean {

    private DataBean Data;
    /**
     * Code and WsCode read 0 when never set, the same as an explicit 0.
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

    /**
     * Data prints through DataBean.toString, which in turn prints every EquipBean, so one call
     * renders the whole tree; a null Data prints as null.
     */
    @Override
    public String toString() {
        return "GetTaskTargetListBean{" +
                "Data=" + Data +
                ", Code=" + Code +
                ", WsCode=" + WsCode +
                ", Msg='" + Msg + '\'' +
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

    /**
     * Data here is a single object, not a list; the repeated entries live in its equip list.
     */
    public static class DataBean {

        private String idstaff;
        private String ck;
        private String idplan;
        private String idroute;
        private String idevent;
        private String worktask;
        private String taskpro;
        private String idspecs;
        private String specdesc;
        private String idactivity;
        private String state;
        private String variety;
        /**
         * progress accepts any double with no range check, negatives and values above 1 or 100
         * included, and reads 0.0 until set.
         */
        private double progress;
        /**
         * parallel and share are primitive booleans, so they read false until set and can never
         * hold a null or unknown state.
         */
        private boolean parallel;
        /**
         * curdate is held as text; nothing here parses it or checks its format.
         */
        private String curdate;
        private boolean share;
        /**
         * getEquip returns this same list, null if it was never set and empty only if an empty
         * list was passed in.
         */
        private List<EquipBean> equip;

        /**
         * equip prints through List.toString, so each EquipBean's text appears in brackets,
         * separated by commas.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "ck='" + ck + '\'' +
                    ", idplan='" + idplan + '\'' +
                    ", idroute='" + idroute + '\'' +
                    ", idevent='" + idevent + '\'' +
                    ", worktask='" + worktask + '\'' +
                    ", taskpro='" + taskpro + '\'' +
                    ", idspecs='" + idspecs + '\'' +
                    ", specdesc='" + specdesc + '\'' +
                    ", idactivity='" + idactivity + '\'' +
                    ", variety='" + variety + '\'' +
                    ", state='" + state + '\'' +
                    ", progress=" + progress +
                    ", parallel=" + parallel +
                    ", curdate='" + curdate + '\'' +
                    ", equip=" + equip +
                    '}';
        }

        public String getCk() {
            return ck;
        }

        public void setCk(String ck) {
            this.ck = ck;
        }

        public String getIdplan() {
            return idplan;
        }

        public void setIdplan(String idplan) {
            this.idplan = idplan;
        }

        public String getIdroute() {
            return idroute;
        }

        public void setIdroute(String idroute) {
            this.idroute = idroute;
        }

        public String getIdevent() {
            return idevent;
        }

        public void setIdevent(String idevent) {
            this.idevent = idevent;
        }

        public String getWorktask() {
            return worktask;
        }

        public void setWorktask(String worktask) {
            this.worktask = worktask;
        }

        public String getTaskpro() {
            return taskpro;
        }

        public void setTaskpro(String taskpro) {
            this.taskpro = taskpro;
        }

        public String getIdspecs() {
            return idspecs;
        }

        public void setIdspecs(String idspecs) {
            this.idspecs = idspecs;
        }

        public String getSpecdesc() {
            return specdesc;
        }

        public void setSpecdesc(String specdesc) {
            this.specdesc = specdesc;
        }

        public String getIdactivity() {
            return idactivity;
        }

        public void setIdactivity(String idactivity) {
            this.idactivity = idactivity;
        }

        public String getVariety() {
            return variety;
        }

        public void setVariety(String variety) {
            this.variety = variety;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public double getProgress() {
            return progress;
        }

        public void setProgress(double progress) {
            this.progress = progress;
        }

        public boolean isParallel() {
            return parallel;
        }

        public void setParallel(boolean parallel) {
            this.parallel = parallel;
        }

        public String getCurdate() {
            return curdate;
        }

        public void setCurdate(String curdate) {
            this.curdate = curdate;
        }

        public List<EquipBean> getEquip() {
            return equip;
        }

        public void setEquip(List<EquipBean> equip) {
            this.equip = equip;
        }

        public String getIdstaff() {
            return idstaff;
        }

        public void setIdstaff(String idstaff) {
            this.idstaff = idstaff;
        }

        public boolean isShare() {
            return share;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        /**
         * One equip entry. It repeats ck, idevent, idactivity, progress, idroute, state, specdesc,
         * parallel, share and idstaff from DataBean, each stored separately, and no code copies
         * values between the two levels, so an entry can hold values that differ from its
         * parent's.
         */
        public static class EquipBean {

            private String ck;
            private String idevent;
            private String idactivity;
            private double progress;
            private String idroute;
            private String idtarget;
            private String equipment;
            private String equipnumber;
            private String useplace;
            private String state;
            private String specdesc;
            private String featuredesc;
            /**
             * longitude and latitude are Strings, so numeric use needs parsing, for example
             * Double.parseDouble, which throws NumberFormatException on non-numeric text and
             * NullPointerException when the field is unset.
             */
            private String longitude;
            private String latitude;
            /**
             * order defaults to 0, so an unset order looks like an explicit 0, and nothing
             * enforces unique or contiguous order values across entries.
             */
            private int order;
            private boolean issubset; //是否是子设备
            private boolean parallel; //是否并列
            private boolean share; //是否协作任务
            private String idstaff; //人员编号
            private String taketask;//协作任务人员编号
            public double getProgress() {
                return progress;
            }

            public void setProgress(double progress) {
                this.progress = progress;
            }
            /**
             * Strings print inside single quotes and numbers bare, for example progress=0.5 next
             * to idroute='x'.
             */
            @Override
            public String toString() {
                return "EquipBean{" +
                        "ck='" + ck + '\'' +
                        ", idevent='" + idevent + '\'' +
                        ", idactivity='" + idactivity + '\'' +
                        ", progress=" + progress +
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

            /**
             * Here the idstaff accessors are spelled getIdStaff and setIdStaff, unlike getIdstaff
             * and setIdstaff in DataBean; each call must use the spelling of the class it targets.
             */
            public String getIdStaff() {
                return idstaff;
            }

            public void setIdStaff(String idstaff) {
                this.idstaff = idstaff;
            }

            public String getTaketask() {
                return taketask;
            }

            /**
             * taketask is a single String independent of idstaff; no method here relates or checks
             * the two.
             */
            public void setTaketask(String taketask) {
                this.taketask = taketask;
            }

            public boolean isShare() {
                return share;
            }

            public void setShare(boolean share) {
                this.share = share;
            }
        }
    }
}
