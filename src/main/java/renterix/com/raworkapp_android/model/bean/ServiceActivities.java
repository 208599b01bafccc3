/*
 * Holds the values a client sends: the Cks list, a role id and name, terminal, version and
 * platform strings, token and auth fields, and the user's code, device code and name, each stored
 * as given with no checks.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

/**
 * Request body of the service activity feed of the home page.
 */
public class ServiceActivities {

    /**
     * Cks : []
     * Idrole : R01
     * Rolename : 维修工
     * Terminal : android
     * Version : 20180831
     * Platform : 1001
     * Accesstokens : 
     * UserCode : U001
     * Devicecode : 
     * Name : zhangsan
     * Auth : 
     */

    private List<String> Cks;
    /**
     * Cks takes several values while Idrole takes one. The two are set independently, and nothing
     * here ties them together.
     */
    private String Idrole;
    private String Rolename;
    private String Terminal;
    /**
     * Version is a String here, while UpDataBean keeps its Version as an int; the sample value
     * holds digits only.
     */
    private String Version;
    private String Platform;
    /**
     * Accesstokens, Devicecode and Auth are plain strings supplied by the caller; this class
     * neither builds nor checks them.
     */
    private String Accesstokens;
    private String UserCode;
    private String Devicecode;
    private String Name;
    private String Auth;

    /**
     * Returns the held list itself, not a copy, so a caller that adds to it changes the body that
     * will be sent.
     */
    public List<String> getCks() {
        return Cks;
    }

    public void setCks(List<String> Cks) {
        this.Cks = Cks;
    }

    public String getIdrole() {
        return Idrole;
    }

    public void setIdrole(String Idrole) {
        this.Idrole = Idrole;
    }

    public String getRolename() {
        return Rolename;
    }

    public void setRolename(String Rolename) {
        this.Rolename = Rolename;
    }

    public String getTerminal() {
        return Terminal;
    }

    public void setTerminal(String Terminal) {
        this.Terminal = Terminal;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String Platform) {
        this.Platform = Platform;
    }

    public String getAccesstokens() {
        return Accesstokens;
    }

    public void setAccesstokens(String Accesstokens) {
        this.Accesstokens = Accesstokens;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getDevicecode() {
        return Devicecode;
    }

    public void setDevicecode(String Devicecode) {
        this.Devicecode = Devicecode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }
}
