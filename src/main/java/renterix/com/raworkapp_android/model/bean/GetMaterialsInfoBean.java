/*
 * Holds one material or part record inside the Code, WsCode and Msg trio, as a single DataBean.
 * DataBean carries the item's identifiers and text, a double startprice, a list of image strings
 * and a list of ServerBean entries. Each ServerBean holds three double prices, two boolean flags
 * and text fields. The outer class and ServerBean override toString for logging; DataBean does
 * not.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Description      材料配件信息bean
 */

public class GetMaterialsInfoBean {

    private int Code;
    private int WsCode;
    private String Msg;
    private DataBean Data;

    /**
     * Builds a one-line dump. With Code 0, WsCode 0 and Msg "ok" it yields
     * GetMaterialsInfoBean{Data=..., Code=0, WsCode=0, Msg='ok'}. Data is appended through
     * DataBean's inherited Object.toString, so that part shows a class name and identity hash, not
     * the item or its servers. A null Data prints as null and a null Msg as 'null'.
     */
    @Override
    public String toString() {
        return "GetMaterialsInfoBean{" +
                "Data=" + Data +
                ", Code=" + Code +
                ", WsCode=" + WsCode +
                ", Msg='" + Msg + '\'' +
                '}';
    }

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

        private String idmerc;
        private String merctrade;
        private String merchandise;
        private String instruction;
        /**
         * startprice is a double, so it reads as 0.0 when unset. Sums of such prices can carry
         * binary rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double startprice;
        private String baseunit;
        /**
         * imgs holds plain strings and is null, not empty, until setImgs runs, so iterate it only
         * after a null check.
         */
        private List<String> imgs;
        private List<ServerBean> server;

        public String getIdmerc() {
            return idmerc;
        }

        public void setIdmerc(String idmerc) {
            this.idmerc = idmerc;
        }

        public String getMerctrade() {
            return merctrade;
        }

        public void setMerctrade(String merctrade) {
            this.merctrade = merctrade;
        }

        public String getMerchandise() {
            return merchandise;
        }

        public void setMerchandise(String merchandise) {
            this.merchandise = merchandise;
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public double getStartprice() {
            return startprice;
        }

        public void setStartprice(double startprice) {
            this.startprice = startprice;
        }

        public String getBaseunit() {
            return baseunit;
        }

        public void setBaseunit(String baseunit) {
            this.baseunit = baseunit;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public List<ServerBean> getServer() {
            return server;
        }

        public void setServer(List<ServerBean> server) {
            this.server = server;
        }

        /**
         * Each ServerBean is one server entry. price, costprice and servprice are three separate
         * doubles with no relation enforced between them, and the personally and delay flags are
         * false unless set.
         */
        public static class ServerBean {

            private String idserve;
            private String servename;
            private double price;
            private String units;
            private double costprice;
            private double servprice;
            private boolean personally;
            private boolean delay;
            private String explain;

            public String getIdserve() {
                return idserve;
            }

            public void setIdserve(String idserve) {
                this.idserve = idserve;
            }

            public String getServename() {
                return servename;
            }

            public void setServename(String servename) {
                this.servename = servename;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public double getCostprice() {
                return costprice;
            }

            public void setCostprice(double costprice) {
                this.costprice = costprice;
            }

            public double getServprice() {
                return servprice;
            }

            public void setServprice(double servprice) {
                this.servprice = servprice;
            }

            public boolean isPersonally() {
                return personally;
            }

            public void setPersonally(boolean personally) {
                this.personally = personally;
            }

            /**
             * Lists all nine fields in declaration order and quotes the four Strings. A ServerBean
             * with only servename set to "x" prints idserve='null', price=0.0, personally=false
             * and delay=false beside servename='x'.
             */
            @Override
            public String toString() {
                return "ServerBean{" +
                        "idserve='" + idserve + '\'' +
                        ", servename='" + servename + '\'' +
                        ", price=" + price +
                        ", units='" + units + '\'' +
                        ", costprice=" + costprice +
                        ", servprice=" + servprice +
                        ", personally=" + personally +
                        ", delay=" + delay +
                        ", explain='" + explain + '\'' +
                        '}';
            }


            /**
             * The two boolean fields use the is- getter form, isDelay and isPersonally, while
             * every other field uses get-.
             */
            public boolean isDelay() {
                return delay;
            }

            public void setDelay(boolean delay) {
                this.delay = delay;
            }

            public String getExplain() {
                return explain;
            }

            public void setExplain(String explain) {
                this.explain = explain;
            }
        }
    }
}
