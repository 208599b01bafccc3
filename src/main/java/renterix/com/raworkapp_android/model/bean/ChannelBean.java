package renterix.com.raworkapp_android.model.bean;

/**
 * A numbered choice with a label: a camera channel, a stream type or a lease period.
 */
public class ChannelBean {

    private int ChannelNO;
    private String ChannelName;

    public int getChannelNO() {
        return ChannelNO;
    }

    public void setChannelNO(int ChannelNO) {
        this.ChannelNO = ChannelNO;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String ChannelName) {
        this.ChannelName = ChannelName;
    }
}
