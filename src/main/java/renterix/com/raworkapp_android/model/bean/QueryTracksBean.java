/*
 * Holds ten string values for one request, each stored and returned through its own getter and
 * setter. No field is checked or derived from another, and any field that was never set stays
 * null.
 */
package renterix.com.raworkapp_android.model.bean;

public class QueryTracksBean {

    /**
     * StDate and EnDate are plain strings. The class checks neither their format nor any order
     * between them, so the caller must supply whatever form the reader of this object expects.
     */
    private String StDate;
    private String EnDate;
    private String platform;
    private String accesstokens;
    /**
     * The fields keep their mixed capitalisation (StDate, UserCode, Code, Auth). Anything that
     * reads fields by name through reflection sees these exact spellings, so renaming a field can
     * affect code outside this class.
     */
    private String UserCode;
    private String Code;
    private String ck;
    private String devicecode;
    private String name;
    private String Auth;

    public String getStDate() {
        return StDate;
    }

    public void setStDate(String StDate) {
        this.StDate = StDate;
    }

    public String getEnDate() {
        return EnDate;
    }

    public void setEnDate(String EnDate) {
        this.EnDate = EnDate;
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

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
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

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }
}
