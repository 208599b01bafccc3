package renterix.com.raworkapp_android.model.bean;

/**
 * One conclusion a task step offers, and whether it is ticked.
 */
public class ResultBean {

    private String user_num;
    private boolean ischeck;

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
