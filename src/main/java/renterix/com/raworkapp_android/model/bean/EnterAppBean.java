/*
 * Pairs a user name with a time, both kept as plain text; the time is stored as given and is never
 * parsed or checked here.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * When a user opened the app.
 */
public class EnterAppBean {

    private String Username;
    private String Datetime;

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String Datetime) {
        this.Datetime = Datetime;
    }
}
