/*
 * Holds one department id and name paired with one person id, as three text fields with plain
 * getters and setters; a department with several people needs one bean per person, since there is
 * only one Personid.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * A department and one of its staff, joined from the phone list.
 */
public class DepBean {

    private String Depid;
    private String Depname;
    private String Personid;

    public String getDepid() {
        return Depid;
    }

    public void setDepid(String Depid) {
        this.Depid = Depid;
    }

    public String getDepname() {
        return Depname;
    }

    public void setDepname(String Depname) {
        this.Depname = Depname;
    }

    public String getPersonid() {
        return Personid;
    }

    public void setPersonid(String Personid) {
        this.Personid = Personid;
    }
}
