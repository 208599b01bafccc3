/*
 * Holds one saved notice as five strings (title, content, time, user name and source), each with a
 * plain getter and setter and no checks.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * A notice saved on the device.
 */
public class NewsBean {

    private String Titlename;
    private String Content;
    /**
     * Time is kept as text; nothing here parses or validates it.
     */
    private String Time;
    private String Username;
    private String Sources;

    public String getTitlename() {
        return Titlename;
    }

    public void setTitlename(String Titlename) {
        this.Titlename = Titlename;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getSources() {
        return Sources;
    }

    public void setSources(String Sources) {
        this.Sources = Sources;
    }
}
