/*
 * Holds ten session and location Strings together with a list of MetersBean entries. Each entry
 * holds the Strings objcode, objname, idchild, mbit and mrate, the doubles lread, nread and how,
 * and two time Strings. The outer bean and MetersBean both override toString, so printing the
 * outer bean shows each meter's fields instead of a class name and hash. Values are only stored
 * and returned; nothing here computes or checks one reading against another.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class DigitalSingleBean {


    @Override
    public String toString() {
        return "DigitalSingleBean{" +
                "idhouse='" + idhouse + '\'' +
                ", idusers='" + idusers + '\'' +
                ", platform='" + platform + '\'' +
                ", accesstokens='" + accesstokens + '\'' +
                ", UserCode='" + UserCode + '\'' +
                ", Code='" + Code + '\'' +
                ", ck='" + ck + '\'' +
                ", devicecode='" + devicecode + '\'' +
                ", name='" + name + '\'' +
                ", Auth='" + Auth + '\'' +
                ", meters=" + meters +
                '}';
    }

    private String idhouse;
    private String idusers;
    private String platform;
    private String accesstokens;
    private String UserCode;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;

    /**
     * Stored and returned by reference and starting null, so a caller that later changes the list
     * it passed to setMeters changes what this bean holds and prints.
     */
    private List<MetersBean> meters;

    public String getIdhouse() {
        return idhouse;
    }

    public void setIdhouse(String idhouse) {
        this.idhouse = idhouse;
    }

    public String getIdusers() {
        return idusers;
    }

    public void setIdusers(String idusers) {
        this.idusers = idusers;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public String getUserCode() {
        return UserCode;
    }

    /**
     * The parameter userCode differs from the field UserCode only in case, so the bare assignment
     * reaches the field; setCode and setAuth rely on the same difference.
     */
    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String auth) {
        Auth = auth;
    }

    public List<MetersBean> getMeters() {
        return meters;
    }

    public void setMeters(List<MetersBean> meters) {
        this.meters = meters;
    }

    /**
     * Element type of meters, with every field changeable through its setter.
     */
    public static class MetersBean {
        private String objcode;
        private String objname;
        private String idchild;
        private String mbit;
        private String mrate;
        /**
         * lread, nread and how are separate doubles that default to 0.0. No method here derives
         * how from the two readings, so a meter with lread 10.5 and nread 12.0 keeps how at 0.0
         * unless setHow is called.
         */
        private double lread;
        private double nread;
        private double how;
        /**
         * checktime and endtime are plain text with no format enforced or parsed.
         */
        private String checktime;
        private String endtime;

        @Override
        public String toString() {
            return "MetersBean{" +
                    "objcode='" + objcode + '\'' +
                    ", objname='" + objname + '\'' +
                    ", idchild='" + idchild + '\'' +
                    ", mbit='" + mbit + '\'' +
                    ", mrate='" + mrate + '\'' +
                    ", lread=" + lread +
                    ", nread=" + nread +
                    ", how=" + how +
                    ", checktime='" + checktime + '\'' +
                    ", endtime='" + endtime + '\'' +
                    '}';
        }

        public String getObjcode() {
            return objcode;
        }

        public void setObjcode(String objcode) {
            this.objcode = objcode;
        }

        public String getObjname() {
            return objname;
        }

        public void setObjname(String objname) {
            this.objname = objname;
        }

        public String getIdchild() {
            return idchild;
        }

        public void setIdchild(String idchild) {
            this.idchild = idchild;
        }

        public String getMbit() {
            return mbit;
        }

        public void setMbit(String mbit) {
            this.mbit = mbit;
        }

        public String getMrate() {
            return mrate;
        }

        public void setMrate(String mrate) {
            this.mrate = mrate;
        }

        public double getLread() {
            return lread;
        }

        public void setLread(double lread) {
            this.lread = lread;
        }

        public double getNread() {
            return nread;
        }

        public void setNread(double nread) {
            this.nread = nread;
        }

        public double getHow() {
            return how;
        }

        public void setHow(double how) {
            this.how = how;
        }

        public String getChecktime() {
            return checktime;
        }

        public void setChecktime(String checktime) {
            this.checktime = checktime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}
