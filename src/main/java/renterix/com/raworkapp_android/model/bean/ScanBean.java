package renterix.com.raworkapp_android.model.bean;

/**
 * Content of an equipment QR code (lower-case keys as in the code): the equipment id under
 * idequip or id, and its project.
 */
public class ScanBean {

    /**
     * idequip : EQ001
     * id : EQ001
     * ck : CK01
     * cate : 0
     */

    private String idequip;
    private String id;
    private String ck;
    private String cate;

    public String getIdequip() {
        return idequip;
    }

    public void setIdequip(String idequip) {
        this.idequip = idequip;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }
}
