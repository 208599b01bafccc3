/*
 * Pairs a userck value and its userck_name with a selection flag that is read through isSelected
 * and changed through setSelected.
 */
package renterix.com.raworkapp_android.model.bean;

public class CkbBean {
    /**
     * Set explicitly to false, which is also Java's default for boolean fields, so every new
     * instance starts unselected.
     */
    private boolean isSelected=false;

    private String userck_name;
    private String userck;
    public String getUserck_name() {
        return userck_name;
    }

    public void setUserck_name(String userck_name) {
        this.userck_name = userck_name;
    }

    public String getUserck() {
        return userck;
    }

    public void setUserck(String userck) {
        this.userck = userck;
    }
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
