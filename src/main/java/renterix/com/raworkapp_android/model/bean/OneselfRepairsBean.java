/*
 * Holds a flat set of String parameters plus one int, a list of image strings and a list of
 * VoiceBean entries, each with a plain getter and setter. Values arrive only through setters, and
 * nothing is checked, defaulted or derived. A field that is never set stays null, or 0 for
 * eventpic. VoiceBean is a static nested pair of filename and duration strings, so it can be built
 * without an enclosing instance and filled before being added to the voice list. toString renders
 * most of the fields for logging.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class OneselfRepairsBean {

    /**
     * More fields are declared further down between methods: first_floor, second_floor, nextnode,
     * img and voice. The order has no effect, but these fields are easy to miss when scanning this
     * block.
     */
    private String clientos;
    private String servclass;
    private String partyuser;
    private String idhouse;
    private String idusers;
    private String idcustomer;
    private String address;
    /**
     * longitude and latitude are kept as text. Any numeric use needs parsing, and nothing here
     * checks their format or range.
     */
    private String longitude;
    private String latitude;
    private String placedesc;
    private String servtype;
    private String property;
    private String content;
    /**
     * eventpic is a primitive int, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0. toString prints it unquoted.
     */
    private int eventpic;
    private String platform;
    private String accesstokens;
    /**
     * UserCode, Conn, Code and Auth keep their capitalized names, and their getters and setters
     * are named to match. Renaming a field changes what any code that looks fields up by name will
     * see.
     */
    private String UserCode;
    private String Conn;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String version;
    private String Auth;
    private String bstype;
    private String worker;
    private String time;
    private String staffname;
    private String telcode;
    private String auths;
    private String terminal;

    /**
     * version, terminal and nextnode have accessors but are left out of toString, so logging this
     * bean does not show them.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    private String first_floor;
    private String second_floor;
    private String nextnode;

    public String getNextnode() {
        return nextnode;
    }

    public void setNextnode(String nextnode) {
        this.nextnode = nextnode;
    }

    /**
     * Prints every field except version, terminal and nextnode, in an order different from the
     * declarations; for example, telcode follows address. String values are quoted and nulls show
     * as 'null'. voice prints through List.toString, but VoiceBean has no toString of its own, so
     * each clip appears as its class name followed by @ and a hex hash code.
     */
    @Override
    public String toString() {
        return "OneselfRepairsBean{" +
                "clientos='" + clientos + '\'' +
                ", servclass='" + servclass + '\'' +
                ", partyuser='" + partyuser + '\'' +
                ", idhouse='" + idhouse + '\'' +
                ", idusers='" + idusers + '\'' +
                ", idcustomer='" + idcustomer + '\'' +
                ", address='" + address + '\'' +
                ", telcode='" + telcode + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", placedesc='" + placedesc + '\'' +
                ", servtype='" + servtype + '\'' +
                ", property='" + property + '\'' +
                ", content='" + content + '\'' +
                ", eventpic=" + eventpic +
                ", platform='" + platform + '\'' +
                ", accesstokens='" + accesstokens + '\'' +
                ", UserCode='" + UserCode + '\'' +
                ", Conn='" + Conn + '\'' +
                ", ck='" + ck + '\'' +
                ", bstype='" + bstype + '\'' +
                ", worker='" + worker + '\'' +
                ", devicecode='" + devicecode + '\'' +
                ", name='" + name + '\'' +
                ", Auth='" + Auth + '\'' +
                ", Code='" + Code + '\'' +
                ", img=" + img +
                ", voice=" + voice +
                ", time='" + time + '\'' +
                ", first_floor='" + first_floor + '\'' +
                ", second_floor='" + second_floor + '\'' +
                ", auths='" + auths + '\'' +
                ", staffname='" + staffname + '\'' +
                '}';
    }

    public String getBstype() {
        return bstype;
    }

    public void setBstype(String bstype) {
        this.bstype = bstype;
    }

    public String getWorker() {
        return worker;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    public String getAuths() {
        return auths;
    }

    public void setAuths(String auths) {
        this.auths = auths;
    }

    /**
     * Both lists stay null until set. The getters return the live list, so adding to a returned
     * list changes this bean.
     */
    private List<String> img;
    private List<VoiceBean> voice;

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

    public String getIdcustomer() {
        return idcustomer;
    }

    public void setIdcustomer(String idcustomer) {
        this.idcustomer = idcustomer;
    }

    public String getTelcode() {
        return telcode;
    }

    public void setTelcode(String telcode) {
        this.telcode = telcode;
    }

    public String getAuth() {
        return Auth;
    }

    /**
     * The parameter is the lowercase auth, so the bare name Auth can only mean the field. setCode
     * and setConn rely on the same case difference.
     */
    public void setAuth(String auth) {
        Auth = auth;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getFirst_floor() {
        return first_floor;
    }

    public void setFirst_floor(String first_floor) {
        this.first_floor = first_floor;
    }

    public String getSecond_floor() {
        return second_floor;
    }

    public void setSecond_floor(String second_floor) {
        this.second_floor = second_floor;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getConn() {
        return Conn;
    }

    public void setConn(String conn) {
        Conn = conn;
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

    public String getPlacedesc() {
        return placedesc;
    }

    public void setPlacedesc(String placedesc) {
        this.placedesc = placedesc;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEventpic() {
        return eventpic;
    }

    /**
     * Any int is stored as given. Negative values are not rejected.
     */
    public void setEventpic(int eventpic) {
        this.eventpic = eventpic;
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
     * Here the parameter has the same name as the field, so this. is required. Without it, the
     * assignment would write the parameter to itself and leave the field null.
     */
    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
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

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public List<VoiceBean> getVoice() {
        return voice;
    }

    public void setVoice(List<VoiceBean> voice) {
        this.voice = voice;
    }

    /**
     * A static nested holder for one voice clip with no toString, equals or hashCode. Two clips
     * with the same values are different objects, and list lookups compare by identity.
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

        /**
         * duration is text, so it must be parsed before any arithmetic. Integer.parseInt(null)
         * throws NumberFormatException, and so does non-numeric text.
         */
        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
