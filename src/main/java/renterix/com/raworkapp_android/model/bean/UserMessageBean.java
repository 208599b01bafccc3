/*
 * Stores one username and password pair as plain Strings that stay null until set.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * A remembered account of the login screen.
 */
public class UserMessageBean {

    /**
     * Neither value is checked, trimmed or changed here.
     */
    private String Username;
    private String Password;

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }
}
