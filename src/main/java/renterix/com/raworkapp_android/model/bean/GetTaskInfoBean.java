/*
 * Holds a three-level tree of plain mutable values. The outer object carries two int codes, a
 * message string and one DataBean. DataBean carries paging numbers, identifier strings and an
 * ArrayList of TaskInfoBean, and each TaskInfoBean carries limits, flags, string lists and a list
 * of ProccessBean. Apart from the toString methods, every method only stores or returns one field;
 * each toString calls down the tree, so printing the outer object prints every nested bean and
 * list. Setters may run in any order, nothing is validated or copied, and unset fields keep Java
 * defaults (null, 0, 0.0, false).
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances start empty through the implicit no-argument constructor and are filled by setters;
 * Data stays null until setData runs, so chaining getData().getTaskInfo() on an unfilled object
 * throws NullPointerException.
 */
public class GetTaskInfoBean {

    private DataBean Data;
    /**
     * Code and WsCode are primitive ints, so a value that was never set reads as 0 and cannot be
     * told apart from an explicit 0.
     */
    private int Code;
    private int WsCode;
    private String Msg;

    /**
     * Data is appended through its own toString, so the text nests DataBean and, below it, every
     * TaskInfoBean and ProccessBean; a null Data or Msg prints as the word null instead of
     * throwing.
     */
    @Override
    public String toString() {
        return "GetTaskInfoBean{" +
                "Data=" + Data +
                ", Code=" + Code +
                ", WsCode=" + WsCode +
                ", Msg='" + Msg + '\'' +
                '}';
    }

    /**
     * Returns the stored DataBean itself, so changes made through the returned object are seen by
     * everyone holding this bean.
     */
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
     * Middle level: paging values (total, pageIndex), identifier strings and the task list, all
     * stored independently with no link between total and the list size.
     */
    public static class DataBean {

        private int total;
        private String idevent;
        private String idequip;
        private int pageIndex;
        /**
         * Declared as ArrayList rather than List, so setTaskInfo accepts only an ArrayList; a null
         * value means no list was set, which differs from an empty list.
         */
        private ArrayList<TaskInfoBean> taskInfo;

        public int getTotal() {
            return total;
        }

        @Override
        public String toString() {
            // taskInfo is printed by ArrayList's own toString, giving a bracketed, comma-separated
            // run of TaskInfoBean texts, or null when no list was set.
            return "DataBean{" +
                    "total=" + total +
                    ", idevent='" + idevent + '\'' +
                    ", idequip='" + idequip + '\'' +
                    ", idvariety='" + idactivity + '\'' +
                    ", equipment='" + equipment + '\'' +
                    ", equipnumber='" + equipnumber + '\'' +
                    ", useplace='" + useplace + '\'' +
                    ", pageIndex=" + pageIndex +
                    ", taskInfo=" + taskInfo +
                    '}';
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getIdevent() {
            return idevent;
        }

        public void setIdevent(String idevent) {
            this.idevent = idevent;
        }

        public String getIdequip() {
            return idequip;
        }

        public void setIdequip(String idequip) {
            this.idequip = idequip;
        }

        public String getIdactivity() {
            return idactivity;
        }

        public void setIdactivity(String idactivity) {
            this.idactivity = idactivity;
        }

        /**
         * These four fields sit after accessors that already read idactivity; Java scopes fields
         * over the whole class body, so moving them changes nothing at run time.
         */
        private String idactivity;
        private String equipment;
        private String equipnumber;
        private String useplace;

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

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        /**
         * Returns the live list, so adding or removing elements through it changes this DataBean's
         * contents directly.
         */
        public ArrayList<TaskInfoBean> getTaskInfo() {
            return taskInfo;
        }

        public void setTaskInfo(ArrayList<TaskInfoBean> taskInfo) {
            this.taskInfo = taskInfo;
        }

        /**
         * One task-list entry: identifier strings, a numeric range, several text fields, boolean
         * flags, three string lists and a nested list of ProccessBean steps.
         */
        public static class TaskInfoBean {
            private String idactivity;
            private String idproccess;
            private String idevent;
            /**
             * isdcoll has two readers, isdcoll() and isIsdcoll(), both returning this same field,
             * and one writer, setIsdcoll.
             */
            private boolean isdcoll;
            private String  proccessdesc;
            /**
             * The minvalue and maxvalue setters take any double, NaN included, and impose no
             * ordering between the two; both read 0.0 until set.
             */
            private double  minvalue;
            private double  maxvalue;
            private String  referencestd;
            private String  str_attach;
            private String  state;
            private String  manipulation;
            private String  dcollect;
            private String  controltype;
            private String  control;
            private String  unitofmeas;
            private String details;
            private boolean issubset;
            private String  result;
            private boolean takeapic;
            /**
             * attach, photo and conclusion are separate lists kept by reference; str_attach is a
             * single String that no method here derives from or syncs with attach.
             */
            private List<String> attach;
            private List<String> photo;
            private List<String> conclusion;
            private List<ProccessBean> proccess;
            private boolean sign;
            private boolean isnormal;

            /**
             * Each list prints through its own toString, so proccess expands into every
             * ProccessBean's text; doubles use Java's default form, so a minvalue set to 5 prints
             * as 5.0.
             */
            @Override
            public String toString() {
                return "TaskInfoBean{" +
                        "idactivity='" + idactivity + '\'' +
                        ", idproccess='" + idproccess + '\'' +
                        ", idevent='" + idevent + '\'' +
                        ", isdcoll=" + isdcoll +
                        ", proccessdesc='" + proccessdesc + '\'' +
                        ", minvalue=" + minvalue +
                        ", maxvalue=" + maxvalue +
                        ", referencestd='" + referencestd + '\'' +
                        ", str_attach='" + str_attach + '\'' +
                        ", state='" + state + '\'' +
                        ", manipulation='" + manipulation + '\'' +
                        ", dcollect='" + dcollect + '\'' +
                        ", controltype='" + controltype + '\'' +
                        ", control='" + control + '\'' +
                        ", unitofmeas='" + unitofmeas + '\'' +
                        ", details='" + details + '\'' +
                        ", issubset=" + issubset +
                        ", result='" + result + '\'' +
                        ", takeapic=" + takeapic +
                        ", attach=" + attach +
                        ", photo=" + photo +
                        ", conclusion=" + conclusion +
                        ", proccess=" + proccess +
                        '}';
            }

            /**
             * The issubset field is read through issubset(), which has no is-prefixed twin, and
             * written through setIssubset.
             */
            public boolean issubset() {
                return issubset;
            }

            public void setIssubset(boolean issubset) {
                this.issubset = issubset;
            }

            /**
             * The isnormal field is read by isIsnormal and written by setIsnromal; callers must
             * use those exact spellings.
             */
            public boolean isIsnormal() {
                return isnormal;
            }

            public void setIsnromal(boolean isnormal) {
                this.isnormal = isnormal;
            }

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public boolean isdcoll() {
                return isdcoll;
            }

            public String getUnitofmeas() {
                return unitofmeas;
            }

            public void setUnitofmeas(String unitofmeas) {
                this.unitofmeas = unitofmeas;
            }

            public String getIdactivity() {
                return idactivity;
            }

            public void setIdactivity(String idactivity) {
                this.idactivity = idactivity;
            }

            public String getIdproccess() {
                return idproccess;
            }

            public void setIdproccess(String idproccess) {
                this.idproccess = idproccess;
            }

            public String getIdevent() {
                return idevent;
            }

            public void setIdevent(String idevent) {
                this.idevent = idevent;
            }

            public boolean isIsdcoll() {
                return isdcoll;
            }

            public void setIsdcoll(boolean isdcoll) {
                this.isdcoll = isdcoll;
            }

            public String getProccessdesc() {
                return proccessdesc;
            }

            public void setProccessdesc(String proccessdesc) {
                this.proccessdesc = proccessdesc;
            }

            public double getMinvalue() {
                return minvalue;
            }

            public void setMinvalue(double minvalue) {
                this.minvalue = minvalue;
            }

            public double getMaxvalue() {
                return maxvalue;
            }

            public void setMaxvalue(double maxvalue) {
                this.maxvalue = maxvalue;
            }

            public String getReferencestd() {
                return referencestd;
            }

            public void setReferencestd(String referencestd) {
                this.referencestd = referencestd;
            }

            public String getStr_attach() {
                return str_attach;
            }

            public void setStr_attach(String str_attach) {
                this.str_attach = str_attach;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getManipulation() {
                return manipulation;
            }

            public void setManipulation(String manipulation) {
                this.manipulation = manipulation;
            }

            public String getDcollect() {
                return dcollect;
            }

            public void setDcollect(String dcollect) {
                this.dcollect = dcollect;
            }

            public String getControltype() {
                return controltype;
            }

            public void setControltype(String controltype) {
                this.controltype = controltype;
            }

            public String getControl() {
                return control;
            }

            public void setControl(String control) {
                this.control = control;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public boolean isTakeapic() {
                return takeapic;
            }

            public void setTakeapic(boolean takeapic) {
                this.takeapic = takeapic;
            }

            public boolean isSign() {
                return sign;
            }

            public void setSign(boolean sign) {
                this.sign = sign;
            }

            public List<String> getAttach() {
                return attach;
            }

            public void setAttach(List<String> attach) {
                this.attach = attach;
            }

            public List<String> getPhoto() {
                return photo;
            }

            public void setPhoto(List<String> photo) {
                this.photo = photo;
            }

            public List<String> getConclusion() {
                return conclusion;
            }

            public void setConclusion(List<String> conclusion) {
                this.conclusion = conclusion;
            }

            /**
             * Returns the stored list reference, or null when setProccess was never called;
             * changes to it show up in this bean and in its toString.
             */
            public List<ProccessBean> getProccess() {
                return proccess;
            }

            public void setProccess(List<ProccessBean> proccess) {
                this.proccess = proccess;
            }
            /**
             * Innermost level: four strings per step; isState is a String rather than a boolean,
             * so any test of it compares text.
             */
            public static class ProccessBean {

                private String idactivity;
                private String idproccess;
                private String proccessdesc;
                private String isState;

                /**
                 * This text also appears inside the enclosing TaskInfoBean's toString, because the
                 * proccess list prints each element this way.
                 */
                @Override
                public String toString() {
                    return "ProccessBean{" +
                            "idactivity='" + idactivity + '\'' +
                            ", idproccess='" + idproccess + '\'' +
                            ", proccessdesc='" + proccessdesc + '\'' +
                            ", isState='" + isState + '\'' +
                            '}';
                }

                public String getIdactivity() {
                    return idactivity;
                }

                public void setIdactivity(String idactivity) {
                    this.idactivity = idactivity;
                }

                public String getIdproccess() {
                    return idproccess;
                }

                public void setIdproccess(String idproccess) {
                    this.idproccess = idproccess;
                }

                public String getProccessdesc() {
                    return proccessdesc;
                }

                public void setProccessdesc(String proccessdesc) {
                    this.proccessdesc = proccessdesc;
                }

                public String getIsState() {
                    return isState;
                }

                public void setIsState(String isState) {
                    this.isState = isState;
                }
            }
        }

    }
}
