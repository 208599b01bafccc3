/*
 * Holds a three-level catalogue response. The top bean keeps Code, WsCode, Msg and a list of
 * DataBean groups; each group has a list of SubitemsBean classes, and each class has a list of
 * ListypeBean entries with the item strings and a double startprice. Reaching an entry's price
 * means calling getData, then getSubitems, then getListype, and any of these can return null.
 * ServiceMatersBean, SubitemsBean and ListypeBean override toString; DataBean does not.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ServiceMatersBean {

    /**
     * Code : 200
     * WsCode : 100120000
     * Msg : 成功
     * Data : [{"idtype":"4XR2SG13BZ34H40G4B8W89N2A","typedesc":"物品清洗服务","subitems":[{"idclass":"4XT6AFETJE367DOR6LZLWEO5X","classname":"普通拖洗","listype":[{"idmerc":"4Y47IO0NIE94TOKGKLZJ2Y37V","idtype":"4XR2SG13BZ34H40G4B8W89N2A","servtype":"普通拖洗","servdesc":"地毯（方块/两米×两米）","childtype":"4YF5IFOZ4Y49JDN2XE0SZLDOA","childname":"地毯（方块/两米×两米）","merctrade":"4XR2SG13BZ34H40G4B8W89N2A","mercimg":"http://img.example/Cleaning/Goods/4XR2SG13BZ34H40G4B8W89N2A/4Y47IO0NIE94TOKGKLZJ2Y37V/GKu56cu2ks.jpg","startprice":15},{"idmerc":"4YDKUWACEYE6DB256BDWDUOZL","idtype":"4XR2SG13BZ34H40G4B8W89N2A","servtype":"普通拖洗","servdesc":"窗帘（平方）","childtype":"4YE8MGLVDXCPTVTKSWRIQHZQ8","childname":"窗帘（平方）","merctrade":"4XR2SG13BZ34H40G4B8W89N2A","mercimg":"http://img.example/Cleaning/Goods/4XR2SG13BZ34H40G4B8W89N2A/4YDKUWACEYE6DB256BDWDUOZL/EefMB5lHQw.jpg","startprice":6},{"idmerc":"4YDLPC5LYYE6Y24CTH0S2KVCB","idtype":"4XR2SG13BZ34H40G4B8W89N2A","servtype":"普通拖洗","servdesc":"玩具（块、个）","childtype":"4YH8WINQMVPWVN2AWE0QO9DYN","childname":"玩具（块、个）","merctrade":"4XR2SG13BZ34H40G4B8W89N2A","mercimg":"http://img.example/Cleaning/Goods/4XR2SG13BZ34H40G4B8W89N2A/4YDLPC5LYYE6Y24CTH0S2KVCB/SQoGff5fqU.jpg","startprice":2}]}]}]
     */

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Data is the stored List reference itself. No default list is made, so it is null until
     * setData is called.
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

    /**
     * Builds the string by concatenation, so a null Msg prints as 'null' in quotes and a null Data
     * as null. Data goes through List.toString, which calls toString on each DataBean. Because
     * DataBean has no override, each element prints in the default class-name-and-hash form, and
     * the nested subitems and entries do not appear.
     */
    @Override
    public String toString() {
        return "ServiceMatersBean{" +
                "Code=" + Code +
                ", WsCode=" + WsCode +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * One top-level group: idtype and typedesc label it and subitems holds its classes. It has no
     * toString of its own.
     */
    public static class DataBean {
        /**
         * idtype : 4XR2SG13BZ34H40G4B8W89N2A
         * typedesc : 物品清洗服务
         * subitems : [{"idclass":"4XT6AFETJE367DOR6LZLWEO5X","classname":"普通拖洗","listype":[{"idmerc":"4Y47IO0NIE94TOKGKLZJ2Y37V","idtype":"4XR2SG13BZ34H40G4B8W89N2A","servtype":"普通拖洗","servdesc":"地毯（方块/两米×两米）","childtype":"4YF5IFOZ4Y49JDN2XE0SZLDOA","childname":"地毯（方块/两米×两米）","merctrade":"4XR2SG13BZ34H40G4B8W89N2A","mercimg":"http://img.example/Cleaning/Goods/4XR2SG13BZ34H40G4B8W89N2A/4Y47IO0NIE94TOKGKLZJ2Y37V/GKu56cu2ks.jpg","startprice":15},{"idmerc":"4YDKUWACEYE6DB256BDWDUOZL","idtype":"4XR2SG13BZ34H40G4B8W89N2A","servtype":"普通拖洗","servdesc":"窗帘（平方）","childtype":"4YE8MGLVDXCPTVTKSWRIQHZQ8","childname":"窗帘（平方）","merctrade":"4XR2SG13BZ34H40G4B8W89N2A","mercimg":"http://img.example/Cleaning/Goods/4XR2SG13BZ34H40G4B8W89N2A/4YDKUWACEYE6DB256BDWDUOZL/EefMB5lHQw.jpg","startprice":6},{"idmerc":"4YDLPC5LYYE6Y24CTH0S2KVCB","idtype":"4XR2SG13BZ34H40G4B8W89N2A","servtype":"普通拖洗","servdesc":"玩具（块、个）","childtype":"4YH8WINQMVPWVN2AWE0QO9DYN","childname":"玩具（块、个）","merctrade":"4XR2SG13BZ34H40G4B8W89N2A","mercimg":"http://img.example/Cleaning/Goods/4XR2SG13BZ34H40G4B8W89N2A/4YDLPC5LYYE6Y24CTH0S2KVCB/SQoGff5fqU.jpg","startprice":2}]}]
         */

        private String idtype;
        private String typedesc;
        /**
         * subitems can be null or empty; loops over it should check both.
         */
        private List<SubitemsBean> subitems;

        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        public String getTypedesc() {
            return typedesc;
        }

        public void setTypedesc(String typedesc) {
            this.typedesc = typedesc;
        }

        /**
         * Returns the stored list itself, not a copy, so edits made through it change this group.
         */
        public List<SubitemsBean> getSubitems() {
            return subitems;
        }

        public void setSubitems(List<SubitemsBean> subitems) {
            this.subitems = subitems;
        }

        /**
         * One class within a group, holding idclass, classname and the listype entries under it.
         */
        public static class SubitemsBean {
            /**
             * idclass : 4XT6AFETJE367DOR6LZLWEO5X
             * classname : 普通拖洗
             * listype : [{"idmerc":"4Y47IO0NIE94TOKGKLZJ2Y37V","idtype":"4XR2SG13BZ34H40G4B8W89N2A","servtype":"普通拖洗","servdesc":"地毯（方块/两米×两米）","childtype":"4YF5IFOZ4Y49JDN2XE0SZLDOA","childname":"地毯（方块/两米×两米）","merctrade":"4XR2SG13BZ34H40G4B8W89N2A","mercimg":"http://img.example/Cleaning/Goods/4XR2SG13BZ34H40G4B8W89N2A/4Y47IO0NIE94TOKGKLZJ2Y37V/GKu56cu2ks.jpg","startprice":15},{"idmerc":"4YDKUWACEYE6DB256BDWDUOZL","idtype":"4XR2SG13BZ34H40G4B8W89N2A","servtype":"普通拖洗","servdesc":"窗帘（平方）","childtype":"4YE8MGLVDXCPTVTKSWRIQHZQ8","childname":"窗帘（平方）","merctrade":"4XR2SG13BZ34H40G4B8W89N2A","mercimg":"http://img.example/Cleaning/Goods/4XR2SG13BZ34H40G4B8W89N2A/4YDKUWACEYE6DB256BDWDUOZL/EefMB5lHQw.jpg","startprice":6},{"idmerc":"4YDLPC5LYYE6Y24CTH0S2KVCB","idtype":"4XR2SG13BZ34H40G4B8W89N2A","servtype":"普通拖洗","servdesc":"玩具（块、个）","childtype":"4YH8WINQMVPWVN2AWE0QO9DYN","childname":"玩具（块、个）","merctrade":"4XR2SG13BZ34H40G4B8W89N2A","mercimg":"http://img.example/Cleaning/Goods/4XR2SG13BZ34H40G4B8W89N2A/4YDLPC5LYYE6Y24CTH0S2KVCB/SQoGff5fqU.jpg","startprice":2}]
             */

            private String idclass;
            private String classname;
            private List<ListypeBean> listype;

            /**
             * Prints idclass and classname in single quotes and listype through List.toString,
             * which calls ListypeBean.toString for each entry. A list of three entries therefore
             * prints three ListypeBean{...} blocks inside square brackets, and a null list prints
             * null.
             */
            @Override
            public String toString() {
                return "SubitemsBean{" +
                        "idclass='" + idclass + '\'' +
                        ", classname='" + classname + '\'' +
                        ", listype=" + listype +
                        '}';
            }

            public String getIdclass() {
                return idclass;
            }

            public void setIdclass(String idclass) {
                this.idclass = idclass;
            }

            public String getClassname() {
                return classname;
            }

            public void setClassname(String classname) {
                this.classname = classname;
            }

            public List<ListypeBean> getListype() {
                return listype;
            }

            /**
             * Stores the given list reference, so later changes to that list are seen through
             * getListype.
             */
            public void setListype(List<ListypeBean> listype) {
                this.listype = listype;
            }

            /**
             * One priced entry. Its idtype repeats the group's idtype in the example, but the two
             * are separate fields and nothing keeps them in step.
             */
            public static class ListypeBean {
                /**
                 * idmerc : 4Y47IO0NIE94TOKGKLZJ2Y37V
                 * idtype : 4XR2SG13BZ34H40G4B8W89N2A
                 * servtype : 普通拖洗
                 * servdesc : 地毯（方块/两米×两米）
                 * childtype : 4YF5IFOZ4Y49JDN2XE0SZLDOA
                 * childname : 地毯（方块/两米×两米）
                 * merctrade : 4XR2SG13BZ34H40G4B8W89N2A
                 * mercimg : http://img.example/Cleaning/Goods/4XR2SG13BZ34H40G4B8W89N2A/4Y47IO0NIE94TOKGKLZJ2Y37V/GKu56cu2ks.jpg
                 * startprice : 15.0
                 */

                private String idmerc;
                private String idtype;
                /**
                 * In the example, each entry's servtype matches its class's classname, but no code
                 * links the two. Renaming a class means updating each entry separately.
                 */
                private String servtype;
                /**
                 * servdesc and childname are separate strings even though the example gives them
                 * the same text; updating one does not change the other.
                 */
                private String servdesc;
                private String childtype;
                private String childname;
                /**
                 * merctrade holds the same value as idtype in the example, but the fields are
                 * independent and each must be set on its own.
                 */
                private String merctrade;
                /**
                 * mercimg is a URL string held as given; nothing here loads or checks it.
                 */
                private String mercimg;
                /**
                 * startprice is a double, so a whole value of 15 reads back and prints as 15.0. It
                 * may need formatting if shown as money.
                 */
                private double startprice;

                public String getIdmerc() {
                    return idmerc;
                }

                public void setIdmerc(String idmerc) {
                    this.idmerc = idmerc;
                }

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

                public String getServdesc() {
                    return servdesc;
                }

                public void setServdesc(String servdesc) {
                    this.servdesc = servdesc;
                }

                public String getChildtype() {
                    return childtype;
                }

                public void setChildtype(String childtype) {
                    this.childtype = childtype;
                }

                public String getChildname() {
                    return childname;
                }

                public void setChildname(String childname) {
                    this.childname = childname;
                }

                /**
                 * Lists all nine fields in declaration order. The String fields are wrapped in
                 * single quotes and startprice is printed bare, so for the example entry the
                 * output ends with startprice=15.0}.
                 */
                @Override
                public String toString() {
                    return "ListypeBean{" +
                            "idmerc='" + idmerc + '\'' +
                            ", idtype='" + idtype + '\'' +
                            ", servtype='" + servtype + '\'' +
                            ", servdesc='" + servdesc + '\'' +
                            ", childtype='" + childtype + '\'' +
                            ", childname='" + childname + '\'' +
                            ", merctrade='" + merctrade + '\'' +
                            ", mercimg='" + mercimg + '\'' +
                            ", startprice=" + startprice +
                            '}';
                }

                public String getMerctrade() {
                    return merctrade;
                }

                public void setMerctrade(String merctrade) {
                    this.merctrade = merctrade;
                }

                public String getMercimg() {
                    return mercimg;
                }

                public void setMercimg(String mercimg) {
                    this.mercimg = mercimg;
                }

                public double getStartprice() {
                    return startprice;
                }

                public void setStartprice(double startprice) {
                    this.startprice = startprice;
                }
            }
        }
    }
}
