/*
 * Carries a version number, an operating system name and an echo text for a version check, all
 * stored as set.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * Request body of CheckVersion.
 */
public class UpDataBean {

    /**
     * Version : 100
     * Os : android
     * Echotext : 
     */

    /**
     * The app's version code.
     */
    private int Version;
    /**
     * Os is free text; the sample holds the platform name in lower case.
     */
    private String Os;
    private String Echotext;

    /**
     * Version is an int, so a dotted version string cannot be stored here, and an unset value
     * reads 0.
     */
    public int getVersion() {
        return Version;
    }

    public void setVersion(int Version) {
        this.Version = Version;
    }

    public String getOs() {
        return Os;
    }

    public void setOs(String Os) {
        this.Os = Os;
    }

    public String getEchotext() {
        return Echotext;
    }

    public void setEchotext(String Echotext) {
        this.Echotext = Echotext;
    }
}
