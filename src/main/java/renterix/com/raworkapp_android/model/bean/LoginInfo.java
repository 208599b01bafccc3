/*
 * Carries the five values needed to reach and sign in to a device: its IP and port, the account
 * name and password, and the phone's own IP. The constructor sets all five together, and each can
 * be replaced later through its setter.
 */
package renterix.com.raworkapp_android.model.bean;

/**
 * What it takes to log in to a camera: its address and port, the account, and the phone's IP.
 */
public class LoginInfo {

    private String deviceIP;
    private String devicePort;
    private String userName;
    private String password;
    private String phoneIP;

    /**
     * All five parameters are Strings, so swapping two of them still compiles; keep the order
     * deviceIP, devicePort, userName, password, phoneIP. The port is stored as text and is neither
     * parsed nor range-checked.
     */
    public LoginInfo(String deviceIP, String devicePort, String userName, String password, String phoneIP) {
        this.deviceIP = deviceIP;
        this.devicePort = devicePort;
        this.userName = userName;
        this.password = password;
        this.phoneIP = phoneIP;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public String getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(String devicePort) {
        this.devicePort = devicePort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneIP() {
        return phoneIP;
    }

    public void setPhoneIP(String phoneIP) {
        this.phoneIP = phoneIP;
    }
}
