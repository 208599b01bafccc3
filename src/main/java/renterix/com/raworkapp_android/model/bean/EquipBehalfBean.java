/*
 * Holds the data for one equipment entry as mutable strings: equipment ids, location, grade,
 * service type, content and an event picture, together with request context strings. It also holds
 * a list of image paths and a list of voice clips typed by its own nested VoiceBean. Every member
 * is a plain getter and setter with no checks or copying, and no value is derived from another.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * 类描述:设备代用实体
 */
public class EquipBehalfBean  {

    private String Conn;
    private String worker;
    private String auths;
    private String idequip;
    private String equipment;
    /**
     * Longitude and latitude are kept as text and are never parsed or range-checked here, so a
     * caller needing numbers must convert them and handle bad input itself.
     */
    private String longitude;
    private String latitude;
    private String useplace;
    private String grade;
    private String servtype;
    private String idtype;
    private String content;
    /**
     * eventpic is a single string, while img below holds a list; nothing here links the two.
     */
    private String eventpic;

    private String platform;
    private String accesstokens;
    private String UserCode;
    private String ck;
    private String devicecode;
    private String name;
    /**
     * Starts as null rather than empty until setImg runs.
     */
    private List<String> img;
    /**
     * Uses this class's own VoiceBean, not FinishBean.VoiceBean. The two have the same fields but
     * are different types, so a list of one cannot be assigned to the other without copying each
     * element.
     */
    private List<EquipBehalfBean.VoiceBean> voice;
    public String getConn() {
        return Conn;
    }

    /**
     * The parameter differs from the field Conn only by case, so the bare assignment reaches the
     * field. setUserCode works the same way.
     */
    public void setConn(String conn) {
        Conn = conn;
    }

    public String getWorker() {
        return worker;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public String getAuths() {
        return auths;
    }

    public void setAuths(String auths) {
        this.auths = auths;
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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEventpic() {
        return eventpic;
    }

    public void setEventpic(String eventpic) {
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

    public void setUserCode(String userCode) {
        UserCode = userCode;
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

    /**
     * Stores the caller's list itself, so later changes to it show through getVoice.
     */
    public void setVoice(List<VoiceBean> voice) {
        this.voice = voice;
    }

    /**
     * One recorded clip, given as a file path and a duration.
     */
    public static class VoiceBean {
        /**
         * filename : /Upfiles/voice/DD166986-d00689dd-d707-429b-be54-89110efa8b67.amr
         * duration : 9
         */

        private String filename;
        /**
         * The duration is text, so summing or comparing clip lengths needs a parse first, which
         * fails on a non-numeric value.
         */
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
}
