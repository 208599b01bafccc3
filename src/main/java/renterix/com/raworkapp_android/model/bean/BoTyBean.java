/*
 * Holds a boolean ischeckzx and an int maxlines, which start at false and 0 until their setters
 * run.
 */
package renterix.com.raworkapp_android.model.bean;

public class BoTyBean {
    private boolean ischeckzx ;
    private int maxlines ;

    public int getMaxlines() {
        return maxlines;
    }

    public void setMaxlines(int maxlines) {
        this.maxlines = maxlines;
    }

    public boolean ischeckzx() {
        return ischeckzx;
    }

    public void setIscheckzx(boolean ischec) {
        this.ischeckzx = ischec;
    }
}
