package renterix.com.raworkapp_android.third_party_api.HC;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.third_party_api.HC.jna.HCNetSDKJNAInstance;

/**
 * The devices the SDK knows: their addresses, logins and channels, and which one is selected.
 */
public class DevManageGuider {
    private static final String TAG = "DevManageGuider";

    private final List<DeviceItem> m_deviceList = new ArrayList<>();
    private int m_iCurrSelectDevIndex = -1;

    /** The address and account of a device. */
    public class DevNetInfo {
        public String m_szIp;
        public String m_szPort;
        public String m_szUserName;
        public String m_szPassword;

        public DevNetInfo() {
        }

        public DevNetInfo(String ip, String port, String userName, String password) {
            m_szIp = ip;
            m_szPort = port;
            m_szUserName = userName;
            m_szPassword = password;
        }
    }

    /** The login state of a device: m_iLogState 1 logged in, 0 not. */
    public class DevState {
        public int m_iLogState = 0;
    }

    /** A device: its name, address, login (-1 when logged out), state and channels. */
    public class DeviceItem {
        public String m_szDevName;
        public DevNetInfo m_struNetInfo;
        public int m_lUserID = -1;
        public DevState m_struDevState = new DevState();
        public HCNetSDKJNAInstance.NET_DVR_DEVICEINFO_V40 m_struDeviceInfoV40_jna =
                new HCNetSDKJNAInstance.NET_DVR_DEVICEINFO_V40();
    }

    public List<DeviceItem> getDevList() {
        return m_deviceList;
    }

    public int getCurrSelectDevIndex() {
        return m_iCurrSelectDevIndex;
    }

    /** Selects a device of the list; an index outside it selects none. */
    public void setCurrSelectDevIndex(int index) {
        m_iCurrSelectDevIndex = (index >= 0 && index < m_deviceList.size()) ? index : -1;
    }

    /** The selected device, or null. */
    public DeviceItem getCurrSelectDev() {
        if (m_iCurrSelectDevIndex < 0 || m_iCurrSelectDevIndex >= m_deviceList.size()) {
            return null;
        }
        return m_deviceList.get(m_iCurrSelectDevIndex);
    }

    /**
     * Logs in to a device and, when that succeeds, adds it to the end of the list. A failed login
     * adds nothing; the SDK's last error says why.
     */
    public boolean login_v40_jna(String devName, DevNetInfo netInfo) {
        DeviceItem item = new DeviceItem();
        item.m_szDevName = devName;
        item.m_struNetInfo = netInfo;
        if (!login(item)) {
            return false;
        }
        m_deviceList.add(item);
        return true;
    }

    /** Logs in again to a device of the list (a no-op when it is still logged in). */
    public boolean login_v40_jna_with_index(int index) {
        if (index < 0 || index >= m_deviceList.size()) {
            return false;
        }
        DeviceItem item = m_deviceList.get(index);
        return item.m_lUserID >= 0 || login(item);
    }

    /** Logs out a device of the list and removes it. */
    public boolean logout_jna(int index) {
        if (index < 0 || index >= m_deviceList.size()) {
            return false;
        }
        DeviceItem item = m_deviceList.get(index);
        boolean ok = item.m_lUserID < 0 || HCNetSDKJNAInstance.getInstance().NET_DVR_Logout(item.m_lUserID);
        if (!ok) {
            Log.e(TAG, "NET_DVR_Logout failed, userID " + item.m_lUserID);
        }
        item.m_lUserID = -1;
        item.m_struDevState.m_iLogState = 0;
        m_deviceList.remove(index);
        if (m_iCurrSelectDevIndex == index) {
            m_iCurrSelectDevIndex = -1;
        } else if (m_iCurrSelectDevIndex > index) {
            m_iCurrSelectDevIndex--;
        }
        return ok;
    }

    private boolean login(DeviceItem item) {
        DevNetInfo net = item.m_struNetInfo;
        if (net == null) {
            return false;
        }
        HCNetSDKJNAInstance.NET_DVR_USER_LOGIN_INFO info = new HCNetSDKJNAInstance.NET_DVR_USER_LOGIN_INFO();
        info.sDeviceAddress = net.m_szIp;
        info.wPort = net.m_szPort;
        info.sUserName = net.m_szUserName;
        info.sPassword = net.m_szPassword;
        int userId = HCNetSDKJNAInstance.getInstance().NET_DVR_Login_V40(info, item.m_struDeviceInfoV40_jna);
        item.m_lUserID = userId;
        item.m_struDevState.m_iLogState = userId < 0 ? 0 : 1;
        if (userId < 0) {
            Log.e(TAG, "NET_DVR_Login_V40 failed: " + net.m_szIp + ":" + net.m_szPort);
            return false;
        }
        return true;
    }
}
