/*
 * Carries seven String values with a getter and setter for each and a toString that prints them
 * all. Nothing is validated or converted, and each value is null until set.
 */
package renterix.com.raworkapp_android.model.bean;

public class JPushRouteBean {
    private String ck;
    private String worktask;
    private String idevent;
    private String workers;
    private String feature;
    private String state;
    private String taskdesc;

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getWorktask() {
        return worktask;
    }

    public void setWorktask(String worktask) {
        this.worktask = worktask;
    }

    public String getIdevent() {
        return idevent;
    }

    public void setIdevent(String idevent) {
        this.idevent = idevent;
    }

    public String getWorkers() {
        return workers;
    }

    public void setWorkers(String workers) {
        this.workers = workers;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTaskdesc() {
        return taskdesc;
    }

    public void setTaskdesc(String taskdesc) {
        this.taskdesc = taskdesc;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, each in single quotes. A null value prints as 'null'
        // and can't be told apart from the four-character text null.
        return "JPushRouteBean{" +
                "ck='" + ck + '\'' +
                ", worktask='" + worktask + '\'' +
                ", idevent='" + idevent + '\'' +
                ", workers='" + workers + '\'' +
                ", feature='" + feature + '\'' +
                ", state='" + state + '\'' +
                ", taskdesc='" + taskdesc + '\'' +
                '}';
    }
}
