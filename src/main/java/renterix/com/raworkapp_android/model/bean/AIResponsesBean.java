package renterix.com.raworkapp_android.model.bean;

import java.util.Map;

/**
 * Reply of the AI assistant service (RecognizeTextApp): the reply text, the recognised intent and
 * stage, and the slots gathered so far. Slot values are plain JSON values; paymentitems holds a
 * JSON list of PayItem.
 */
public class AIResponsesBean {

    /**
     * sessionId : 5f1c2a
     * replyText : 好的，请拍一张现场照片
     * intent : repair
     * stage : select_task
     * slots : {"idhouse":"H001","feature":"OSI"}
     * canExecute : false
     * cameraAction : open_camera
     * photoIntent : repair_photo
     */

    private String sessionId;
    private String replyText;
    private String intent;
    private String stage;
    /**
     * Slots by name. Null when the reply carries none; getSlotString reads one as text.
     */
    private Map<String, Object> slots;
    private boolean canExecute;
    private String cameraAction;
    private String photoIntent;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public Map<String, Object> getSlots() {
        return slots;
    }

    public void setSlots(Map<String, Object> slots) {
        this.slots = slots;
    }

    public boolean isCanExecute() {
        return canExecute;
    }

    public void setCanExecute(boolean canExecute) {
        this.canExecute = canExecute;
    }

    public String getCameraAction() {
        return cameraAction;
    }

    public void setCameraAction(String cameraAction) {
        this.cameraAction = cameraAction;
    }

    public String getPhotoIntent() {
        return photoIntent;
    }

    public void setPhotoIntent(String photoIntent) {
        this.photoIntent = photoIntent;
    }

    /**
     * The slot under this key as text: null when absent, numbers without a trailing ".0", other
     * values (lists, objects) as their JSON text.
     */
    public String getSlotString(String key) {
        if (slots == null || key == null) {
            return null;
        }
        Object value = slots.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
            return String.valueOf(d);
        }
        if (value instanceof Boolean) {
            return value.toString();
        }
        return new com.google.gson.Gson().toJson(value);
    }

    /**
     * One fee item the user named: its code, the year and optionally the month range. Year and
     * months are null when the user gave none.
     */
    public static class PayItem {
        /**
         * objcode : WYF
         * year : 2024
         * startMonth : 1
         * endMonth : 6
         */

        private String objcode;
        private Integer year;
        private Integer startMonth;
        private Integer endMonth;

        public String getObjcode() {
            return objcode;
        }

        public void setObjcode(String objcode) {
            this.objcode = objcode;
        }

        public Integer getYear() {
            return year;
        }

        public void setYear(Integer year) {
            this.year = year;
        }

        public Integer getStartMonth() {
            return startMonth;
        }

        public void setStartMonth(Integer startMonth) {
            this.startMonth = startMonth;
        }

        public Integer getEndMonth() {
            return endMonth;
        }

        public void setEndMonth(Integer endMonth) {
            this.endMonth = endMonth;
        }
    }
}
