/*
 * Holds a response made of two integer codes, a message and a list of records, where each record
 * carries household fields plus a copy method and a field-by-field equality check. Records are
 * plain mutable holders: every getter returns the stored field as is and every setter replaces it,
 * so a list or String handed in is kept by reference. Two records are equal when their fifteen
 * String fields match, with null matching only null, and their Build values differ by less than
 * 1E-5. copy builds a new record that passes that check against the original unless Build is NaN.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class HouseHoldInfoBean {

    private int Code;
    private int WsCode;
    private String Msg;
    /**
     * Null until set, and getData returns this same list object, so a caller that adds or removes
     * entries changes the bean's contents.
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
     * Every field starts null except Build, which starts at 0.0.
     */
    public static class DataBean {

        private String IDUser;
        private String HouseHoldName;
        private String TelCode1;
        private String TelCode2;
        private String Address;
        /**
         * The only non-String field, and equals compares it with a tolerance instead of exactly.
         */
        private double Build;
        private String idhpro;
        private String pright;
        private String curpro;
        private String mappro;
        private String stdate;
        private String endate;
        private String username;
        private String company;
        private String auxiliary;
        private String indate;

        public double getBuild() {
            return Build;
        }

        public void setBuild(double build) {
            Build = build;
        }

        public String getIDUser() {
            return IDUser;
        }

        public void setIDUser(String IDUser) {
            this.IDUser = IDUser;
        }

        public String getHouseHoldName() {
            return HouseHoldName;
        }

        public void setHouseHoldName(String HouseHoldName) {
            this.HouseHoldName = HouseHoldName;
        }

        public String getTelCode1() {
            return TelCode1;
        }

        public void setTelCode1(String TelCode1) {
            this.TelCode1 = TelCode1;
        }

        public String getTelCode2() {
            return TelCode2;
        }

        public void setTelCode2(String TelCode2) {
            this.TelCode2 = TelCode2;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }


        public String getIdhpro() {
            return idhpro;
        }

        public void setIdhpro(String idhpro) {
            this.idhpro = idhpro;
        }

        public String getPright() {
            return pright;
        }

        public void setPright(String pright) {
            this.pright = pright;
        }

        public String getCurpro() {
            return curpro;
        }

        public void setCurpro(String curpro) {
            this.curpro = curpro;
        }

        public String getMappro() {
            return mappro;
        }

        public void setMappro(String mappro) {
            this.mappro = mappro;
        }

        public String getStdate() {
            return stdate;
        }

        public void setStdate(String stdate) {
            this.stdate = stdate;
        }

        public String getEndate() {
            return endate;
        }

        public void setEndate(String endate) {
            this.endate = endate;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getAuxiliary() {
            return auxiliary;
        }

        public void setAuxiliary(String auxiliary) {
            this.auxiliary = auxiliary;
        }

        public String getIndate() {
            return indate;
        }

        public void setIndate(String indate) {
            this.indate = indate;
        }

        @Override
        public String toString() {
            // Build prints without quotes as a double, and every other field is wrapped in single
            // quotes, so a null field prints as 'null'.
            return "DataBean{" +
                    "IDUser='" + IDUser + '\'' +
                    ", HouseHoldName='" + HouseHoldName + '\'' +
                    ", TelCode1='" + TelCode1 + '\'' +
                    ", TelCode2='" + TelCode2 + '\'' +
                    ", Address='" + Address + '\'' +
                    ", Build=" + Build +
                    ", idhpro='" + idhpro + '\'' +
                    ", pright='" + pright + '\'' +
                    ", curpro='" + curpro + '\'' +
                    ", mappro='" + mappro + '\'' +
                    ", stdate='" + stdate + '\'' +
                    ", endate='" + endate + '\'' +
                    ", username='" + username + '\'' +
                    ", company='" + company + '\'' +
                    ", auxiliary='" + auxiliary + '\'' +
                    ", indate='" + indate + '\'' +
                    '}';
        }

        //深拷贝
        public DataBean copy() {
            // Each field is set through its setter from this record's value. The String fields
            // share the same immutable String objects, so a later setter call on either record
            // leaves the other unchanged. A field added to DataBean must also be copied here, or
            // the copy holds the default value and fails equals if that field is compared.
            DataBean dataBean = new DataBean();
            dataBean.setIDUser(this.IDUser);
            dataBean.setHouseHoldName(this.HouseHoldName);
            dataBean.setTelCode1(this.TelCode1);
            dataBean.setTelCode2(this.TelCode2);
            dataBean.setAddress(this.Address);
            dataBean.setBuild(this.Build);
            dataBean.setIdhpro(this.idhpro);
            dataBean.setPright(this.pright);
            dataBean.setCurpro(this.curpro);
            dataBean.setMappro(this.mappro);
            dataBean.setStdate(this.stdate);
            dataBean.setEndate(this.endate);
            dataBean.setUsername(this.username);
            dataBean.setCompany(this.company);
            dataBean.setAuxiliary(this.auxiliary);
            dataBean.setIndate(this.indate);
            return dataBean;
        }

        @Override
        public boolean equals(Object obj) {
            // Null gives false before getClass is called on obj, and the same reference gives true
            // at once.
            if (obj == null) return false;
            if (this == obj) return true;
            // Comparing getClass instead of using instanceof means a subclass instance never
            // equals a plain DataBean in either direction, which keeps the relation symmetric.
            if (getClass() == obj.getClass()) {
                try {
                    DataBean dataBean = (DataBean) obj;
                    // The && chain stops at the first mismatch. Two records that differ only in
                    // Build, 80.0 against 80.000001, are equal, while 80.0 against 80.0001 are
                    // not.
                    if (strEqu(this.IDUser, dataBean.IDUser)
                            && strEqu(this.HouseHoldName, dataBean.HouseHoldName)
                            && strEqu(this.TelCode1, dataBean.TelCode1)
                            && strEqu(this.TelCode2, dataBean.TelCode2)
                            && strEqu(this.Address, dataBean.Address)
                            && strEqu(this.idhpro, dataBean.idhpro)
                            && strEqu(this.pright, dataBean.pright)
                            && strEqu(this.curpro, dataBean.curpro)
                            && strEqu(this.mappro, dataBean.mappro)
                            && strEqu(this.stdate, dataBean.stdate)
                            && strEqu(this.endate, dataBean.endate)
                            && strEqu(this.username, dataBean.username)
                            && strEqu(this.company, dataBean.company)
                            && strEqu(this.auxiliary, dataBean.auxiliary)
                            && strEqu(this.indate, dataBean.indate)
                            && buildEqu(this.Build, dataBean.Build)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        /**
         * Two nulls are equal and a null against a non-null is not; otherwise String.equals
         * decides, so case and whitespace matter.
         */
        private boolean strEqu(String one, String other) {
            if (one == null && other == null) {
                return true;
            }
            return one != null && other != null && one.equals(other);
        }

        /**
         * Both differences must be below 1E-5, which is the same as |one - otherTwo| < 1E-5. For
         * 10.0 and 10.000004, both 4E-6 and -4E-6 pass. If either value is NaN, both comparisons
         * are false, so NaN never matches, not even NaN.
         */
        private boolean buildEqu(double one, double otherTwo) {
            return (one - otherTwo < 1E-5 && otherTwo - one < 1E-5);
        }
    }
}
