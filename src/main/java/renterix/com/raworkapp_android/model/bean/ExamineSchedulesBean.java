/*
 * Holds an examination record for one schedule: the record text, two ids (idschdetail and
 * idSchedule) and a list of image paths, together with request context strings. Compared with
 * ExamineSchedulBean it carries Conn instead of Code, and record instead of rectifydesc. All
 * members are unchecked getters and setters.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ExamineSchedulesBean {
    /**
     * platform : android
     * accesstokens : 2
     * UserCode : 1
     * Conn : rwconn
     * devicecode : 1
     * name : 1
     * img : []
     * Auth : xxxxx
     * idschdetail : 50efff6d-8072-4115-b769-03d649611366
     * record : 隐患标注（无法标注的改为文字）：30，30
     * idSchedule : 50efff6d-8072-4115-b769-03d649611366
     */

    private String platform;
    private String accesstokens;
    private String UserCode;
    private String Conn;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;
    private String idschdetail;
    /**
     * Free text with no length or format rule here; the field comment's sample shows it may mix
     * words and numbers.
     */
    private String record;
    /**
     * idSchedule is separate from idschdetail. The field comment's sample gives both the same
     * value, but nothing in this class ties them together or checks either one.
     */
    private String idSchedule;
    /**
     * Null until setImg runs.
     */
    private List<String> img;

    public String getAuth() {
        return Auth;
    }

    /**
     * The parameter differs from the field Auth only by case, so the bare assignment reaches the
     * field. setConn and setUserCode work the same way.
     */
    public void setAuth(String auth) {
        Auth = auth;
    }

    public String getConn() {
        return Conn;
    }

    public void setConn(String conn) {
        Conn = conn;
    }

    public String getIdSchedule() {
        return idSchedule;
    }

    public void setIdSchedule(String idSchedule) {
        this.idSchedule = idSchedule;
    }

    public String getIdschdetail() {
        return idschdetail;
    }

    public void setIdschdetail(String idschdetail) {
        this.idschdetail = idschdetail;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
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
}
