/*
 * Carries request data with no logic of its own. A top-level set of string fields and one flag
 * sits beside nested static types that each hold one group of values. TaskInfoPrompt,
 * SubTaskInfoPrompt and TaskStepPrompt each own a list of their matching item class. CameraPrompt
 * repeats two of TaskStepPrompt's string fields under the same names. Nothing here validates,
 * copies or links values: every object getter returns the stored reference itself, and an unset
 * field reads as null, false or 0.0.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every nested class is static, so each can be created without an instance of this class, and none
 * of them can read or write the outer fields.
 */
public class AIRequestTextBean {
    private String ck;
    private String conn;
    private String sessionid;
    /**
     * A primitive boolean, so an unset flag reads as false and cannot be told apart from an
     * explicitly set false.
     */
    private boolean istext;
    private String content;
    private String context;
    private String knownparameters;

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getConn() {
        return conn;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    /**
     * Bean introspection derives the property istext from the pair isIstext and setIstext, so keep
     * the field and both accessors matched when renaming any of them.
     */
    public boolean isIstext() {
        return istext;
    }

    public void setIstext(boolean istext) {
        this.istext = istext;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getKnownparameters() {
        return knownparameters;
    }

    public void setKnownparameters(String knownparameters) {
        this.knownparameters = knownparameters;
    }

    /**
     * All six fields are strings with no format check, so the identifiers and mobile are stored
     * exactly as given, including null or empty text.
     */
    public static class PaymentPrompt {
        private String idusers;
        private String idhouse;
        private String idcustomer;
        private String address;
        private String username;
        private String mobile;

        public String getIdusers() {
            return idusers;
        }

        public void setIdusers(String idusers) {
            this.idusers = idusers;
        }

        public String getIdhouse() {
            return idhouse;
        }

        public void setIdhouse(String idhouse) {
            this.idhouse = idhouse;
        }

        public String getIdcustomer() {
            return idcustomer;
        }

        public void setIdcustomer(String idcustomer) {
            this.idcustomer = idcustomer;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    public static class PaymentParams {
        private String idusers;
        private String idhouse;
        /**
         * Defaults to 0.0 when never set. As a binary double, a decimal amount such as 0.1 is held
         * only approximately.
         */
        private double payAmount;

        public String getIdusers() {
            return idusers;
        }

        public void setIdusers(String idusers) {
            this.idusers = idusers;
        }

        public String getIdhouse() {
            return idhouse;
        }

        public void setIdhouse(String idhouse) {
            this.idhouse = idhouse;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(double payAmount) {
            this.payAmount = payAmount;
        }
    }

    public static class TaskInfoPrompt {
        /**
         * Created eagerly and never reassigned in this class, so getTaskList does not return null
         * on an object made by its constructor. There is no setter, so callers fill the list by
         * adding to the returned list, which changes this object's state directly.
         */
        private List<TaskInfoPromptItem> taskList = new ArrayList<>();

        public List<TaskInfoPromptItem> getTaskList() {
            return taskList;
        }
    }

    /**
     * There is no equals or hashCode override, so two items with the same idevent are separate
     * entries in a list, and contains or remove match by identity only.
     */
    public static class TaskInfoPromptItem {
        private String idevent;
        private String taskname;
        /**
         * islock and share default to false until set.
         */
        private boolean islock;
        private boolean share;

        public String getIdevent() {
            return idevent;
        }

        public void setIdevent(String idevent) {
            this.idevent = idevent;
        }

        public boolean isIslock() {
            return islock;
        }

        public void setIslock(boolean islock) {
            this.islock = islock;
        }

        public boolean isShare() {
            return share;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        public String getTaskname() {
            return taskname;
        }

        public void setTaskname(String taskname) {
            this.taskname = taskname;
        }
    }

    public static class SubTaskInfoPrompt {
        /**
         * Created eagerly with no setter, like the task list above. Items are added through the
         * list returned by getSubTaskList, which is the same instance this object holds.
         */
        private List<SubTaskInfoPromptItem> subTaskList = new ArrayList<>();

        public List<SubTaskInfoPromptItem> getSubTaskList() {
            return subTaskList;
        }
    }

    public static class SubTaskInfoPromptItem {
        private String idroute;
        private String idtarget;
        private String taskname;
        private boolean share;
        /**
         * state is a free string, so any value is accepted, while share and parallel below default
         * to false.
         */
        private String state;
        private boolean parallel;

        public void setIdroute(String idroute) {
            this.idroute = idroute;
        }

        public String getIdroute() {
            return idroute;
        }

        public void setIdtarget(String idtarget) {
            this.idtarget = idtarget;
        }

        public String getIdtarget() {
            return idtarget;
        }

        public void setTaskname(String taskname) {
            this.taskname = taskname;
        }

        public String getTaskname() {
            return taskname;
        }

        public boolean isShare() {
            return share;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public boolean isParallel() {
            return parallel;
        }

        public void setParallel(boolean parallel) {
            this.parallel = parallel;
        }
    }

    public static class TaskStepPrompt {
        /**
         * Starts as an empty list, but setStepList replaces the reference outright. After
         * setStepList(null), getStepList returns null. After a non-null call, the caller's list
         * and this object share one instance.
         */
        private List<TaskStepPromptItem> stepList = new ArrayList<>();
        /**
         * This field and the ones below have setters only. This class gives no getter for them, so
         * other Java code cannot read them back through it once set.
         */
        private String triggerSource;
        /**
         * currentStepPhotoDone and currentStepSignDone stay false until their setters run.
         */
        private boolean currentStepPhotoDone;
        private boolean currentStepSignDone;
        private String knownIntent;
        private String selectedSubTaskName;
        /**
         * photoIntent and cameraAction have the same names and types as the fields in
         * CameraPrompt, but nothing here copies values between the two classes.
         */
        private String photoIntent;
        private String cameraAction;

        public List<TaskStepPromptItem> getStepList() {
            return stepList;
        }

        public void setStepList(List<TaskStepPromptItem> stepList) {
            this.stepList = stepList;
        }

        public void setTriggerSource(String triggerSource) {
            this.triggerSource = triggerSource;
        }

        public void setCurrentStepPhotoDone(boolean currentStepPhotoDone) {
            this.currentStepPhotoDone = currentStepPhotoDone;
        }

        public void setCurrentStepSignDone(boolean currentStepSignDone) {
            this.currentStepSignDone = currentStepSignDone;
        }

        public void setKnownIntent(String knownIntent) {
            this.knownIntent = knownIntent;
        }

        public void setSelectedSubTaskName(String selectedSubTaskName) {
            this.selectedSubTaskName = selectedSubTaskName;
        }

        public void setPhotoIntent(String photoIntent) {
            this.photoIntent = photoIntent;
        }

        public void setCameraAction(String cameraAction) {
            this.cameraAction = cameraAction;
        }
    }

    public static class CameraPrompt {
        /**
         * mustTakePhoto and hasPhoto are independent flags with no enforced relation, so both,
         * either or neither may be true.
         */
        private boolean mustTakePhoto;
        private boolean hasPhoto;
        private String photoIntent;
        private String cameraAction;

        public boolean isMustTakePhoto() {
            return mustTakePhoto;
        }

        public void setMustTakePhoto(boolean mustTakePhoto) {
            this.mustTakePhoto = mustTakePhoto;
        }

        public boolean isHasPhoto() {
            return hasPhoto;
        }

        public void setHasPhoto(boolean hasPhoto) {
            this.hasPhoto = hasPhoto;
        }

        public String getPhotoIntent() {
            return photoIntent;
        }

        public void setPhotoIntent(String photoIntent) {
            this.photoIntent = photoIntent;
        }

        public String getCameraAction() {
            return cameraAction;
        }

        public void setCameraAction(String cameraAction) {
            this.cameraAction = cameraAction;
        }
    }

    public static class TaskStepPromptItem {
        /**
         * The field and accessor names keep their spelling as written. Bean introspection derives
         * property names from these accessors, so renaming one changes the property as well.
         */
        private String idproccess;
        private String proccessdesc;
        /**
         * isdcoll, sign and takeapic default to false. state below is a free string with no fixed
         * set of values in this class.
         */
        private boolean isdcoll;
        private boolean sign;
        private boolean takeapic;
        private String state;

        public String getIdproccess() {
            return idproccess;
        }

        public void setIdproccess(String idproccess) {
            this.idproccess = idproccess;
        }

        public String getProccessdesc() {
            return proccessdesc;
        }

        public void setProccessdesc(String proccessdesc) {
            this.proccessdesc = proccessdesc;
        }

        public boolean isIsdcoll() {
            return isdcoll;
        }

        public void setIsdcoll(boolean isdcoll) {
            this.isdcoll = isdcoll;
        }

        public boolean isSign() {
            return sign;
        }

        public void setSign(boolean sign) {
            this.sign = sign;
        }

        public boolean isTakeapic() {
            return takeapic;
        }

        public void setTakeapic(boolean takeapic) {
            this.takeapic = takeapic;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
