/*
 * Holds the three strings sent when asking for refusal reasons: Platform, UserCode and Code,
 * spelled as the keys in the sample above. The setters store values unchecked, so a value that is
 * never set stays null.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Request body asking for the preset refusal reasons.
 */
public class PostAppGetRefuseMesgBean {

    /**
     * Platform : 1001
     * UserCode : U001
     * Code : C001
     */

    private String Platform;
    private String UserCode;
    private String Code;

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String Platform) {
        this.Platform = Platform;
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
}
