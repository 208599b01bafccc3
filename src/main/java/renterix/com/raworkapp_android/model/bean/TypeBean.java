/*
 * Pairs one type's id with its name, both plain strings that stay null until set.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * A type to pick: its id and name.
 */
public class TypeBean {

    private String Typeid;
    /**
     * Typename is set apart from Typeid, and nothing here keeps the two in step.
     */
    private String Typename;

    public String getTypeid() {
        return Typeid;
    }

    public void setTypeid(String Typeid) {
        this.Typeid = Typeid;
    }

    public String getTypename() {
        return Typename;
    }

    public void setTypename(String Typename) {
        this.Typename = Typename;
    }
}
