/*
 * Describes one piece of equipment inside the Code, WsCode and Msg trio, through one DataBean.
 * DataBean carries the equipment's identifiers, its useplace, and its longitude and latitude as
 * text. It also holds two lists. sertype is a two-level tree in which each SertypeBeanX owns its
 * own list of SertypeBean children. serurge is a flat list of SerurgeBean entries. Reaching a leaf
 * takes getData(), getSertype(), an index, then getSertype() again on the chosen SertypeBeanX.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class GetEquipQueryBean {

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

        private String idequip;
        private String equipment;
        /**
         * longitude and latitude are Strings, and the class never parses them. A caller that needs
         * numbers must convert them itself and handle a null or non-numeric value.
         */
        private String longitude;
        private String latitude;
        private String useplace;
        /**
         * The name sertype is reused one level down for a list of a different type.
         * data.getSertype() returns SertypeBeanX items, while item.getSertype() on one of those
         * returns SertypeBean items.
         */
        private List<SertypeBeanX> sertype;
        private List<SerurgeBean> serurge;

        public String getIdequip() {
            return idequip;
        }

        public void setIdequip(String idequip) {
            this.idequip = idequip;
        }

        public String getEquipment() {
            return equipment;
        }

        public void setEquipment(String equipment) {
            this.equipment = equipment;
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

        public String getUseplace() {
            return useplace;
        }

        public void setUseplace(String useplace) {
            this.useplace = useplace;
        }

        public List<SertypeBeanX> getSertype() {
            return sertype;
        }

        public void setSertype(List<SertypeBeanX> sertype) {
            this.sertype = sertype;
        }

        public List<SerurgeBean> getSerurge() {
            return serurge;
        }

        public void setSerurge(List<SerurgeBean> serurge) {
            this.serurge = serurge;
        }

        /**
         * This is the parent node of the sertype tree: its idtype and servicetype sit beside the
         * children list. No code here ties the children's f_idtype values to this node's idtype.
         */
        public static class SertypeBeanX {

            private String idtype;
            private String servicetype;
            private List<SertypeBean> sertype;

            public String getIdtype() {
                return idtype;
            }

            public void setIdtype(String idtype) {
                this.idtype = idtype;
            }

            public String getServicetype() {
                return servicetype;
            }

            public void setServicetype(String servicetype) {
                this.servicetype = servicetype;
            }

            public List<SertypeBean> getSertype() {
                return sertype;
            }

            public void setSertype(List<SertypeBean> sertype) {
                this.sertype = sertype;
            }

            /**
             * This is the leaf node. Its idtype, servicetype and servtype repeat names used in
             * GetMaterialsTypeBean.DataBean, but the two classes share no type, so moving data
             * between them means copying each field.
             */
            public static class SertypeBean {

                private String servicetype;
                private String servtype;
                private String idtype;
                /**
                 * f_idtype is reached through two accessor pairs, getFidtype/setFidtype and
                 * getF_idtype/setF_idtype, and both read and write this one field. A value set
                 * through either pair is returned by both getters.
                 */
                private String f_idtype;
                private String f_idtype_name;

                public String getFidtype() {
                    return f_idtype;
                }

                public void setFidtype(String f_idtype) {
                    this.f_idtype = f_idtype;
                }

                public String getF_idtype() {
                    return f_idtype;
                }

                public void setF_idtype(String f_idtype) {
                    this.f_idtype = f_idtype;
                }

                public String getF_idtype_name() {
                    return f_idtype_name;
                }

                public void setF_idtype_name(String f_idtype_name) {
                    this.f_idtype_name = f_idtype_name;
                }

                public String getServtype() {
                    return servtype;
                }

                public void setServtype(String servtype) {
                    this.servtype = servtype;
                }

                public String getIdtype() {
                    return idtype;
                }

                public void setIdtype(String idtype) {
                    this.idtype = idtype;
                }

                public String getServicetype() {
                    return servicetype;
                }

                public void setServicetype(String servicetype) {
                    this.servicetype = servicetype;
                }
            }
        }

        /**
         * These are flat entries beside the tree. color is an int while gradecode and urgency are
         * Strings, and color reads as 0 if setColor is never called.
         */
        public static class SerurgeBean {

            private String gradecode;
            private int color;
            private String urgency;

            public String getGradecode() {
                return gradecode;
            }

            public void setGradecode(String gradecode) {
                this.gradecode = gradecode;
            }

            public int getColor() {
                return color;
            }

            public void setColor(int color) {
                this.color = color;
            }

            public String getUrgency() {
                return urgency;
            }

            public void setUrgency(String urgency) {
                this.urgency = urgency;
            }
        }
    }
}
