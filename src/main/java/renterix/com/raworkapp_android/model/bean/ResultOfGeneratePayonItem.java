/*
 * Holds a result that carries a list of GeneratePayonItem entries next to Code, WsCode and Msg.
 * The outer class has getters and setters, but GeneratePayonItem declares only getters, so code
 * using this API can read an item's fields and has no method to change them. Each item groups
 * house and user ids, two year-month pairs, amounts as doubles, text ids and times, and two flags.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultOfGeneratePayonItem {
    private int Code;

    private List<GeneratePayonItem> Data;

    private String Msg;

    private int WsCode;

    public List<GeneratePayonItem> getData() {
        return Data;
    }

    public void setData(List<GeneratePayonItem> data) {
        Data = data;
    }

    public int getCode() {
        return this.Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getWsCode() {
        return this.WsCode;
    }

    public void setWsCode(int WsCode) {
        this.WsCode = WsCode;
    }

    public String getMsg() {
        return this.Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * With no setters or constructor here, any field not filled from outside this class reads its
     * Java default: null for strings, 0 for ints, 0.0 for doubles and false for booleans.
     */
    public static class GeneratePayonItem {
        private String idhouse;
        private String idusers;
        /**
         * payyear/paymonth and curyear/curmonth are two separate year-month pairs held as ints,
         * and nothing checks that a month lies between 1 and 12.
         */
        private int payyear;
        private int paymonth;
        private int curyear;
        private int curmonth;
        /**
         * balance is a string while the other amounts are doubles, so it cannot be added to them
         * without parsing it first.
         */
        private String balance;
        private String objcode;
        private String objname;
        private String idchild;
        /**
         * These amounts are doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004. Round
         * before showing or comparing them.
         */
        private double payon;
        private double payoff;
        private double attach;
        private double fine;
        private double reduce;
        private double fdelay;
        private String startime;
        private String endtime;
        private String idexpress;
        private String idformula;
        private String notes;
        /**
         * baseprice, baseunit and how are kept side by side, and nothing here multiplies them into
         * a total.
         */
        private double baseprice;
        private String baseunit;
        private double how;
        private String mnytype;
        private double taxratio;
        /**
         * actived and toissue are read through is-style getters, isActived and isToissue, rather
         * than get-prefixed ones.
         */
        private boolean actived;
        private boolean toissue;
        private String version;
        private String activetime;

        public String getIdhouse() {
            return idhouse;
        }

        public String getIdusers() {
            return idusers;
        }

        public int getPayyear() {
            return payyear;
        }

        public int getPaymonth() {
            return paymonth;
        }

        public int getCuryear() {
            return curyear;
        }

        public int getCurmonth() {
            return curmonth;
        }

        public String getBalance() {
            return balance;
        }

        public String getObjcode() {
            return objcode;
        }

        public String getObjname() {
            return objname;
        }

        public String getIdchild() {
            return idchild;
        }

        public double getPayon() {
            return payon;
        }

        public double getPayoff() {
            return payoff;
        }

        public double getAttach() {
            return attach;
        }

        public double getFine() {
            return fine;
        }

        public double getReduce() {
            return reduce;
        }

        public double getFdelay() {
            return fdelay;
        }

        public String getStartime() {
            return startime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getIdexpress() {
            return idexpress;
        }

        public String getIdformula() {
            return idformula;
        }

        public String getNotes() {
            return notes;
        }

        public double getBaseprice() {
            return baseprice;
        }

        public String getBaseunit() {
            return baseunit;
        }

        public double getHow() {
            return how;
        }

        public String getMnytype() {
            return mnytype;
        }

        public double getTaxratio() {
            return taxratio;
        }

        public boolean isActived() {
            return actived;
        }

        public String getVersion() {
            return version;
        }

        public boolean isToissue() {
            return toissue;
        }

        public String getActivetime() {
            return activetime;
        }
    }
}
