/*
 * Gathers the values for one lease record into a mutable holder: String fields, a double size, an
 * int how, and lists of item objects, file names and file descriptions, each with a getter and
 * setter. Each entry in objectitems is a LeaseSingleObj with its own prices, ratios, fees, dates
 * and an int period. No method computes or checks anything. Unset Strings and lists are null,
 * buildsize is 0.0 and how is 0, and the list getters return the stored lists themselves. The
 * outer period is a String while LeaseSingleObj.period is an int, so one can't be assigned to the
 * other without conversion.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class LeaseSingleData {

    private String idhouse;
    /**
     * Code and UserCode are capitalised while auth is not. Their setters take lower-case
     * parameters and assign without this, which works only because the parameter names differ from
     * the fields.
     */
    private String Code;
    private String UserCode;
    /**
     * A primitive double, so an unset size reads as 0.0 and can't be told apart from a real size
     * of zero. The same holds for how, which reads 0.
     */
    private double buildsize;
    private String period;
    private int how;
    private String stdate;
    private String endate;
    private String operator;
    private String company;
    private String indate;
    private String idusers;
    private String auth;
    private String platform;
    private String curpro;
    private String devicecode;
    private String mappro;
    private String username;
    private String content;
    private String address;
    private String auxiliary;
    private String telcode;
    private String accesstokens;
    private String idarchive;
    private String idhpro;
    private String pright;
    private String connkey;
    /**
     * Null until set. setObjectitems keeps the caller's list, so adding to that list afterwards
     * also adds to this record's items.
     */
    private List<LeaseSingleObj> objectitems;
    /**
     * filename and filedesc are separate lists. Nothing here ties their lengths or order together,
     * so code that pairs them by index must keep them aligned itself.
     */
    private List<String> filename;
    private List<String> filedesc;
    private String notes;

    public String getIdhouse() {
        return idhouse;
    }

    public void setIdhouse(String idhouse) {
        this.idhouse = idhouse;
    }

    public double getBuildsize() {
        return buildsize;
    }

    public void setBuildsize(double buildsize) {
        this.buildsize = buildsize;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getHow() {
        return how;
    }

    public void setHow(int how) {
        this.how = how;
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

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIndate() {
        return indate;
    }

    public void setIndate(String indate) {
        this.indate = indate;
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

    public String getCurpro() {
        return curpro;
    }

    public void setCurpro(String curpro) {
        this.curpro = curpro;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getMappro() {
        return mappro;
    }

    public void setMappro(String mappro) {
        this.mappro = mappro;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuxiliary() {
        return auxiliary;
    }

    public void setAuxiliary(String auxiliary) {
        this.auxiliary = auxiliary;
    }

    public String getTelcode() {
        return telcode;
    }

    public void setTelcode(String telcode) {
        this.telcode = telcode;
    }

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public String getIdarchive() {
        return idarchive;
    }

    public void setIdarchive(String idarchive) {
        this.idarchive = idarchive;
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

    public String getConnkey() {
        return connkey;
    }

    public void setConnkey(String connkey) {
        this.connkey = connkey;
    }

    public List<LeaseSingleObj> getObjectitems() {
        return objectitems;
    }

    public void setObjectitems(List<LeaseSingleObj> objectitems) {
        this.objectitems = objectitems;
    }

    /**
     * Returns the stored list itself, or null when none was set, so callers that iterate it must
     * handle null.
     */
    public List<String> getFilename() {
        return filename;
    }

    public void setFilename(List<String> filename) {
        this.filename = filename;
    }

    public List<String> getFiledesc() {
        return filedesc;
    }

    public void setFiledesc(List<String> filedesc) {
        this.filedesc = filedesc;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    /**
     * In each item, prices, ratios and fees are primitive doubles that default to 0.0, identifiers
     * and dates are Strings that default to null, and period is an int that defaults to 0.
     */
    public static class LeaseSingleObj {

        private String idchild;
        private String objcode;
        private String objname;
        private String baseunit;
        /**
         * baseprice, taxratio, basefee and yearfee are only stored. No method here derives one
         * from another, so changing baseprice leaves basefee and yearfee as they were.
         */
        private double baseprice;
        private double taxratio;
        private String idremind;
        private String remindesc;
        private String idexpress;
        private String idformula;
        private String mnytype;
        private double basefee;
        private double yearfee;
        /**
         * studate and edudate are stored as Strings. Nothing here parses them, checks their format
         * or checks that one comes before the other.
         */
        private String studate;
        private String edudate;
        private int period;

        public double getBasefee() {
            return basefee;
        }

        public void setBasefee(double basefee) {
            this.basefee = basefee;
        }

        public double getBaseprice() {
            return baseprice;
        }

        public void setBaseprice(double baseprice) {
            this.baseprice = baseprice;
        }

        public String getBaseunit() {
            return baseunit;
        }

        public void setBaseunit(String baseunit) {
            this.baseunit = baseunit;
        }

        public String getStudate() {
            return studate;
        }

        public void setStudate(String studate) {
            this.studate = studate;
        }

        public String getEdudate() {
            return edudate;
        }

        public void setEdudate(String edudate) {
            this.edudate = edudate;
        }

        public String getIdchild() {
            return idchild;
        }

        public void setIdchild(String idchild) {
            this.idchild = idchild;
        }

        public String getIdremind() {
            return idremind;
        }

        public void setIdremind(String idremind) {
            this.idremind = idremind;
        }

        public String getIdexpress() {
            return idexpress;
        }

        public void setIdexpress(String idexpress) {
            this.idexpress = idexpress;
        }

        public String getIdformula() {
            return idformula;
        }

        public void setIdformula(String idformula) {
            this.idformula = idformula;
        }

        public String getMnytype() {
            return mnytype;
        }

        public void setMnytype(String mnytype) {
            this.mnytype = mnytype;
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

        public String getRemindesc() {
            return remindesc;
        }

        public void setRemindesc(String remindesc) {
            this.remindesc = remindesc;
        }

        public double getTaxratio() {
            return taxratio;
        }

        public void setTaxratio(double taxratio) {
            this.taxratio = taxratio;
        }

        public double getYearfee() {
            return yearfee;
        }

        public void setYearfee(double yearfee) {
            this.yearfee = yearfee;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }
    }
}
