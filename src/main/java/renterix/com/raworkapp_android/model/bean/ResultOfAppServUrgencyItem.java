/*
 * Holds a result that carries a list of AppServUrgencyItem entries next to Code, WsCode and Msg.
 * Each entry bundles a gradecode, an urgency label, a color given both as an int and as a
 * color_show string, a limithour number and notes. Getters and setters copy nothing and check
 * nothing.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class ResultOfAppServUrgencyItem {
    private int Code;

    /**
     * Null until set; setData stores the list and getData returns it by reference.
     */
    private List<AppServUrgencyItem> Data;

    private String Msg;

    private int WsCode;

    public List<AppServUrgencyItem> getData() {
        return Data;
    }

    public void setData(List<AppServUrgencyItem> data) {
        Data = data;
    }

    public int getCode() {
        return this.Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getWsCode() {
        return this.WsCode;
    }

    public void setWsCode(int WsCode) {
        this.WsCode = WsCode;
    }

    public String getMsg() {
        return this.Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public static class AppServUrgencyItem {
        private String gradecode;
        private String urgency;
        /**
         * color and color_show are separate fields, so setting one never updates the other, and
         * callers must keep the two consistent.
         */
        private int color;
        private String color_show;
        /**
         * limithour is a double, so fractional hours fit; it reads 0.0 when never set.
         */
        private double limithour;
        private String notes;

        public String getGradecode() {
            return gradecode;
        }

        public void setGradecode(String gradecode) {
            this.gradecode = gradecode;
        }

        public String getUrgency() {
            return urgency;
        }

        public void setUrgency(String urgency) {
            this.urgency = urgency;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getColor_show() {
            return color_show;
        }

        public void setColor_show(String color_show) {
            this.color_show = color_show;
        }

        public double getLimithour() {
            return limithour;
        }

        public void setLimithour(double limithour) {
            this.limithour = limithour;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

    }
}
