/*
 * Holds one request payload as a mutable bean: a flat set of String fields, one int named
 * eventpic, and three lists. Callers fill it through the setters in any order. No field is
 * required, checked or defaulted, so anything never set stays null, or 0 for eventpic. The nested
 * static classes VoiceBean and MerchandiseBean are the element types of the voice and merchandise
 * lists, and each has its own getter and setter pairs. toString renders the whole object as one
 * string.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class BehalfRepairsTFBean {

    /**
     * Every String field below starts as null and is returned exactly as stored; no setter trims,
     * validates or converts its argument.
     */
    private String clientos;
    private String servclass;
    private String partyuser;
    private String idhouse;
    private String idusers;
    private String idequip;
    private String equipment;
    private String idcustomer;
    private String address;
    /**
     * Coordinates are kept as text, so nothing here parses or range-checks them; a value such as
     * "116.4" stays a String until some caller converts it.
     */
    private String longitude;
    private String latitude;
    private String telcode;
    private String servtype;
    private String property;
    private String grade;
    private String content;
    /**
     * The only primitive field of the outer bean. It starts at 0 rather than null, so an unset
     * value cannot be told apart from an explicit 0.
     */
    private int eventpic;
    private String worker;
    private String nextnode;
    private String terminal;
    private String version;
    private String idrole;
    private String platform;
    private String accesstokens;
    /**
     * UserCode, Code and Auth keep a leading capital, and their setters assign them without this;
     * that works because each setter parameter differs from its field in case.
     */
    private String UserCode;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;

    /**
     * The three list fields start as null, not empty, so code that iterates them without a null
     * check throws NullPointerException when they were never set.
     */
    private List<String> img;

    private List<VoiceBean> voice;

    private List<MerchandiseBean> merchandise;

    @Override
    public String toString() {
        return "BehalfRepairsTFBean{" +
                "clientos='" + clientos + '\'' +
                ", servclass='" + servclass + '\'' +
                ", partyuser='" + partyuser + '\'' +
                ", idhouse='" + idhouse + '\'' +
                ", idusers='" + idusers + '\'' +
                ", idequip='" + idequip + '\'' +
                ", equipment='" + equipment + '\'' +
                ", idcustomer='" + idcustomer + '\'' +
                ", address='" + address + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", telcode='" + telcode + '\'' +
                ", servtype='" + servtype + '\'' +
                ", property='" + property + '\'' +
                ", grade='" + grade + '\'' +
                ", content='" + content + '\'' +
                ", eventpic=" + eventpic +
                ", worker='" + worker + '\'' +
                ", nextnode='" + nextnode + '\'' +
                ", terminal='" + terminal + '\'' +
                ", version='" + version + '\'' +
                ", idrole='" + idrole + '\'' +
                ", platform='" + platform + '\'' +
                ", accesstokens='" + accesstokens + '\'' +
                ", UserCode='" + UserCode + '\'' +
                ", Code='" + Code + '\'' +
                ", ck='" + ck + '\'' +
                ", devicecode='" + devicecode + '\'' +
                ", name='" + name + '\'' +
                ", Auth='" + Auth + '\'' +
                ", img=" + img +
                ", voice=" + voice +
                ", merchandise=" + merchandise +
                '}';
    }

    public String getClientos() {
        return clientos;
    }

    public void setClientos(String clientos) {
        this.clientos = clientos;
    }

    public String getServclass() {
        return servclass;
    }

    public void setServclass(String servclass) {
        this.servclass = servclass;
    }

    public String getPartyuser() {
        return partyuser;
    }

    public void setPartyuser(String partyuser) {
        this.partyuser = partyuser;
    }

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

    public String getIdcustomer() {
        return idcustomer;
    }

    public void setIdcustomer(String idcustomer) {
        this.idcustomer = idcustomer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getTelcode() {
        return telcode;
    }

    public void setTelcode(String telcode) {
        this.telcode = telcode;
    }

    public String getServtype() {
        return servtype;
    }

    public void setServtype(String servtype) {
        this.servtype = servtype;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEventpic() {
        return eventpic;
    }

    public void setEventpic(int eventpic) {
        this.eventpic = eventpic;
    }

    public String getWorker() {
        return worker;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public String getNextnode() {
        return nextnode;
    }

    public void setNextnode(String nextnode) {
        this.nextnode = nextnode;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIdrole() {
        return idrole;
    }

    public void setIdrole(String idrole) {
        this.idrole = idrole;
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
     * targets the field. If the parameter had the field's exact name, this line would assign the
     * parameter to itself and leave the field unchanged.
     */
    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getCode() {
        return Code;
    }

    /**
     * The parameter code and the field Code differ only in case, the same pattern as setUserCode.
     */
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

    /**
     * The parameter auth and the field Auth follow the same case-only pattern as setUserCode.
     */
    public void setAuth(String auth) {
        Auth = auth;
    }

    public List<String> getImg() {
        return img;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later additions or removals on
     * that list show up through getImg and toString.
     */
    public void setImg(List<String> img) {
        this.img = img;
    }

    public List<VoiceBean> getVoice() {
        return voice;
    }

    /**
     * Like setImg, this keeps the given list by reference.
     */
    public void setVoice(List<VoiceBean> voice) {
        this.voice = voice;
    }

    public List<MerchandiseBean> getMerchandise() {
        return merchandise;
    }

    /**
     * Like setImg, this keeps the given list by reference.
     */
    public void setMerchandise(List<MerchandiseBean> merchandise) {
        this.merchandise = merchandise;
    }

    /**
     * Element type of the voice list. Both filename and duration are held as Strings with no
     * parsing, so a duration of 12 is stored as the text "12".
     */
    public static class VoiceBean {
        private String filename;
        private String duration;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }

    /**
     * Element type of the merchandise list: String ids, a double how, five double price fields, a
     * baseunit String and a boolean personally flag, all plain mutable fields.
     */
    public static class MerchandiseBean {
        private String idmerc;
        private String mercimg;
        private String idservice;
        private String name;
        /**
         * how and the price fields below are doubles, so they start at 0.0 and sums of them carry
         * binary rounding; for example, 0.1 + 0.2 evaluates to 0.30000000000000004 unless a caller
         * rounds it.
         */
        private double how;
        private double startprice;
        private double servprice;
        private double sprice;
        private double costprice;
        private double cprice;
        private String baseunit;
        /**
         * Starts as false; its getter follows the boolean is-prefix form, isPersonally.
         */
        private boolean personally;

        public String getIdmerc() {
            return idmerc;
        }

        public void setIdmerc(String idmerc) {
            this.idmerc = idmerc;
        }

        public String getMercimg() {
            return mercimg;
        }

        public void setMercimg(String mercimg) {
            this.mercimg = mercimg;
        }

        public String getIdservice() {
            return idservice;
        }

        public void setIdservice(String idservice) {
            this.idservice = idservice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getHow() {
            return how;
        }

        public void setHow(double how) {
            this.how = how;
        }

        public double getStartprice() {
            return startprice;
        }

        public void setStartprice(double startprice) {
            this.startprice = startprice;
        }

        public double getServprice() {
            return servprice;
        }

        public void setServprice(double servprice) {
            this.servprice = servprice;
        }

        public double getSprice() {
            return sprice;
        }

        public void setSprice(double sprice) {
            this.sprice = sprice;
        }

        public double getCostprice() {
            return costprice;
        }

        public void setCostprice(double costprice) {
            this.costprice = costprice;
        }

        public double getCprice() {
            return cprice;
        }

        public void setCprice(double cprice) {
            this.cprice = cprice;
        }

        public String getBaseunit() {
            return baseunit;
        }

        public void setBaseunit(String baseunit) {
            this.baseunit = baseunit;
        }

        public boolean isPersonally() {
            return personally;
        }

        public void setPersonally(boolean personally) {
            this.personally = personally;
        }
    }
}
