package renterix.com.raworkapp_android.model.bean;

/**
 * Request body of a file upload (ImageApi): the file as base64, its name and the project.
 */
public class Book {

    /**
     * Data : iVBORw0KGgo=
     * Name : IMG_20240501_100000.jpg
     * Tab : true
     * Ck : CK01
     */

    /**
     * Base64 of the file.
     */
    private String Data;
    private String Name;
    private boolean Tab;
    private String Ck;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public boolean isTab() {
        return Tab;
    }

    public void setTab(boolean Tab) {
        this.Tab = Tab;
    }

    public String getCk() {
        return Ck;
    }

    public void setCk(String Ck) {
        this.Ck = Ck;
    }
}
