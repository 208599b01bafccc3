/*
 * Holds status values Code, WsCode and Msg and a list of DataBean entries, each of which may hold
 * its own list of ServicelistBean entries, giving a two-level tree. Both levels share the fields
 * idtype, servtype, servicetype, finalevel, isApproval and chosen. Only the top level has the
 * child list, and only the lower level has a toString. The nested classes are static, so they are
 * built without an outer instance.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class GetServClass {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until setData is called, so loops over getData() must check for null first.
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

        private String idtype;

        private String servtype;
        private String servicetype;
        /**
         * Primitive, so an unset finalevel reads false.
         */
        private boolean finalevel;
        /**
         * A Boolean wrapper with three states: true, false, and null when never set. Writing if
         * (bean.isApproval()) unboxes it and throws NullPointerException when it is null.
         */
        private Boolean isApproval;
        /**
         * Null when unset; ServicelistBean has no such list, so the tree never goes deeper than
         * two levels.
         */
        private List<ServicelistBean> servicelist;
        private boolean chosen;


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

        public String getServicetype() {
            return servicetype;
        }

        public void setServicetype(String servicetype) {
            this.servicetype = servicetype;
        }

        public boolean isFinalevel() {
            return finalevel;
        }

        public void setFinalevel(boolean finalevel) {
            this.finalevel = finalevel;
        }

        public List<ServicelistBean> getServicelist() {
            return servicelist;
        }

        public void setServicelist(List<ServicelistBean> servicelist) {
            this.servicelist = servicelist;
        }

        /**
         * Returns the wrapper itself, null included; Boolean.TRUE.equals(bean.isApproval()) treats
         * null as false.
         */
        public Boolean isApproval() {
            return isApproval;
        }

        /**
         * The parameter is named approval, so the field needs no this. prefix.
         */
        public void setApproval(Boolean approval) {
            isApproval = approval;
        }

        public boolean isChosen() {
            return chosen;
        }

        public void setChosen(boolean chosen) {
            this.chosen = chosen;
        }

        /**
         * Same fields as DataBean minus servicelist; changes to one level's fields are not
         * mirrored in the other.
         */
        public static class ServicelistBean {

            private String idtype;

            private String servtype;
            private String servicetype;
            private boolean finalevel;
            private Boolean isApproval;
            private boolean chosen;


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

            public String getServicetype() {
                return servicetype;
            }

            public void setServicetype(String servicetype) {
                this.servicetype = servicetype;
            }

            public boolean isFinalevel() {
                return finalevel;
            }

            public void setFinalevel(boolean finalevel) {
                this.finalevel = finalevel;
            }

            public Boolean isApproval() {
                return isApproval;
            }

            public void setApproval(Boolean approval) {
                isApproval = approval;
            }

            public boolean isChosen() {
                return chosen;
            }

            public void setChosen(boolean chosen) {
                this.chosen = chosen;
            }

            /**
             * Builds text from all six fields; a null String field prints inside quotes, e.g.
             * idtype='null', and a null isApproval prints as isApproval=null.
             */
            @Override
            public String toString() {
                return "ServicelistBean{" +
                        "idtype='" + idtype + '\'' +
                        ", servtype='" + servtype + '\'' +
                        ", servicetype='" + servicetype + '\'' +
                        ", finalevel=" + finalevel +
                        ", isApproval=" + isApproval +
                        ", chosen=" + chosen +
                        '}';
            }
        }


    }
}
