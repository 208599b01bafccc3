package renterix.com.raworkapp_android.third_party_api.HC.jna;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

/**
 * The SDK's V40 entry points (init, log file, login, logout, cleanup) in the form of the JNA
 * binding. They go through the same SDK instance as the JNI calls, so that an error of a login
 * here is what NET_DVR_GetLastError reports there.
 */
public class HCNetSDKJNAInstance {
    private static HCNetSDKJNAInstance netSdk = null;

    /** Where the SDK writes its log; only kept, the SDK here writes none. */
    private String logDir;
    private int logLevel;

    public static synchronized HCNetSDKJNAInstance getInstance() {
        if (netSdk == null) {
            netSdk = new HCNetSDKJNAInstance();
        }
        return netSdk;
    }

    public boolean NET_DVR_Init() {
        return HCNetSDK.getInstance().NET_DVR_Init();
    }

    public boolean NET_DVR_Cleanup() {
        return HCNetSDK.getInstance().NET_DVR_Cleanup();
    }

    /** nLogLevel 0 closes the log, 1 errors only, 2 errors and debug, 3 everything. */
    public boolean NET_DVR_SetLogToFile(int nLogLevel, String strLogDir, boolean bAutoDel) {
        logLevel = nLogLevel;
        logDir = strLogDir;
        return true;
    }

    /** The user ID of the login, or -1; the device's channels go into lpDeviceInfo. */
    public int NET_DVR_Login_V40(NET_DVR_USER_LOGIN_INFO pLoginInfo, NET_DVR_DEVICEINFO_V40 lpDeviceInfo) {
        int port;
        try {
            port = Integer.parseInt(pLoginInfo.wPort.trim());
        } catch (RuntimeException e) {
            port = -1;
        }
        return HCNetSDK.getInstance().NET_DVR_Login_V30(pLoginInfo.sDeviceAddress, port, pLoginInfo.sUserName,
                pLoginInfo.sPassword, lpDeviceInfo.struDeviceV30);
    }

    public boolean NET_DVR_Logout(int lUserID) {
        return HCNetSDK.getInstance().NET_DVR_Logout_V30(lUserID);
    }

    /** The login parameters of a device. */
    public static class NET_DVR_USER_LOGIN_INFO {
        public String sDeviceAddress;
        public String wPort;
        public String sUserName;
        public String sPassword;
        /** Synchronous login (the only kind used). */
        public boolean bUseAsynLogin = false;
    }

    /** What a login tells of the device: its channels (in struDeviceV30). */
    public static class NET_DVR_DEVICEINFO_V40 {
        public NET_DVR_DEVICEINFO_V30 struDeviceV30 = new NET_DVR_DEVICEINFO_V30();
    }
}
