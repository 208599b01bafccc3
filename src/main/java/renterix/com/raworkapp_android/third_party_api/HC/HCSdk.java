package renterix.com.raworkapp_android.third_party_api.HC;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;

import renterix.com.raworkapp_android.model.bean.LoginInfo;

/**
 * One camera device through the SDK: its login, its analog channels, and a single live preview of
 * the selected channel and stream on a SurfaceView, with PTZ commands on that preview.
 */
public class HCSdk {
    private static final String TAG = "HCSdk";

    private final Context mContext;
    private final LoginInfo mInfo;
    private int m_iLogID = -1;            // 登录ID
    private int m_iPlayID = -1;           // 预览句柄
    private int m_iStartChan = 0;         // 起始通道号
    private int m_iChanNum = 0;           // 通道个数
    private int m_iSelectChan = -1;       // 选中的通道，-1为起始通道
    private int m_iStreamType = 0;        // 0主码流，1子码流
    private SurfaceView mSurfaceView;

    public HCSdk(Context context, LoginInfo info) {
        mContext = context;
        mInfo = info;
    }

    /** Logs in to the device (once); false with the SDK's last error when it can't. */
    public boolean login() {
        if (m_iLogID >= 0) {
            return true;
        }
        int port;
        try {
            port = Integer.parseInt(mInfo.getDevicePort().trim());
        } catch (RuntimeException e) {
            port = -1;
        }
        NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
        m_iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(mInfo.getDeviceIP(), port, mInfo.getUserName(),
                mInfo.getPassword(), deviceInfo);
        if (m_iLogID < 0) {
            Log.e(TAG, "login failed: " + getLastErrorMsg());
            return false;
        }
        // analog channels first; a device with only IP channels starts at its digital start
        if (deviceInfo.byChanNum > 0) {
            m_iStartChan = deviceInfo.byStartChan;
            m_iChanNum = deviceInfo.byChanNum;
        } else {
            m_iStartChan = deviceInfo.byStartDChan;
            m_iChanNum = deviceInfo.byIPChanNum + deviceInfo.byHighDChanNum * 256;
        }
        return true;
    }

    public void logout() {
        stopSinglePreview();
        if (m_iLogID >= 0) {
            HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogID);
            m_iLogID = -1;
        }
    }

    public boolean isLogin() {
        return m_iLogID >= 0;
    }

    public boolean isPreviewing() {
        return m_iPlayID >= 0;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    public int getM_iStartChan() {
        return m_iStartChan;
    }

    public int getM_iChanNum() {
        return m_iChanNum;
    }

    public int getM_iSelectChan() {
        return m_iSelectChan;
    }

    /** Starts the preview of the selected channel and stream (nothing without a login). */
    public boolean startSinglePreview() {
        if (m_iLogID < 0 || m_iPlayID >= 0) {
            return m_iPlayID >= 0;
        }
        NET_DVR_PREVIEWINFO preview = new NET_DVR_PREVIEWINFO();
        preview.lChannel = m_iSelectChan < 0 ? m_iStartChan : m_iSelectChan;
        preview.dwStreamType = m_iStreamType;
        preview.bBlocked = 1;
        SurfaceHolder holder = mSurfaceView == null ? null : mSurfaceView.getHolder();
        preview.hHwnd = holder;
        m_iPlayID = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(m_iLogID, preview, null);
        if (m_iPlayID < 0) {
            Log.e(TAG, "preview failed: " + getLastErrorMsg());
            return false;
        }
        return true;
    }

    public boolean stopSinglePreview() {
        if (m_iPlayID < 0) {
            return true;
        }
        boolean ok = HCNetSDK.getInstance().NET_DVR_StopRealPlay(m_iPlayID);
        m_iPlayID = -1;
        return ok;
    }

    /** Previews another channel of the device. */
    public boolean changeChannel(int channel) {
        if (m_iLogID < 0 || channel < m_iStartChan || channel >= m_iStartChan + m_iChanNum) {
            return false;
        }
        m_iSelectChan = channel;
        stopSinglePreview();
        return startSinglePreview();
    }

    /** Previews the main (0) or sub (1) stream. */
    public boolean changeStreamType(int streamType) {
        if (m_iLogID < 0 || (streamType != 0 && streamType != 1)) {
            return false;
        }
        m_iStreamType = streamType;
        stopSinglePreview();
        return startSinglePreview();
    }

    /** Starts a PTZ move (PTZCommand codes) on the running preview. */
    public boolean startPtzControl(int command) {
        return HCNetSDK.getInstance().NET_DVR_PTZControl(m_iPlayID, command, 0);
    }

    public boolean endPtzControl(int command) {
        return HCNetSDK.getInstance().NET_DVR_PTZControl(m_iPlayID, command, 1);
    }

    /** The text of the SDK's last error, the common ones in Chinese. */
    public String getLastErrorMsg() {
        if (SDKGuider.g_sdkGuider != null) {
            return SDKGuider.g_sdkGuider.getLastErrorMsg();
        }
        return HCNetSDK.getInstance().NET_DVR_GetErrorMsg(new INT_PTR());
    }
}
