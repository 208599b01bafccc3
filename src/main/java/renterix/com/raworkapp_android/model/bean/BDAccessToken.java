package renterix.com.raworkapp_android.model.bean;

/**
 * Token reply of the OCR service (its own lower-case keys).
 */
public class BDAccessToken {

    /**
     * access_token : 24.abc.2592000
     */

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
