// Stand-in for com.hikvision.netsdk.HCNetSDK of Hikvision's HCNetSDK (a camera SDK with native
// code that no registry serves). The camera is a device and the stand-in does not speak its
// protocol, so no login ever succeeds: a login tries to reach the address and fails with
// NET_DVR_NETWORK_FAIL_CONNECT (7) when nothing answers there, or NET_DVR_NETWORK_RECV_ERROR (9)
// when something answers that the stand-in can't talk to. Every call that needs a login or a
// preview then fails with the SDK's error code, which NET_DVR_GetLastError/GetErrorMsg report.
package com.hikvision.netsdk;

import android.view.SurfaceHolder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

public class HCNetSDK {

    public static final int NET_DVR_NOERROR = 0;
    public static final int NET_DVR_NOINIT = 3;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_NETWORK_RECV_ERROR = 9;
    public static final int NET_DVR_ORDER_ERROR = 12;
    public static final int NET_DVR_PARAMETER_ERROR = 17;
    public static final int NET_DVR_USERNOTEXIST = 47;

    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final HCNetSDK INSTANCE = new HCNetSDK();

    private boolean initialized;
    private volatile int lastError = NET_DVR_NOERROR;

    private HCNetSDK() {
    }

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    public synchronized boolean NET_DVR_Init() {
        initialized = true;
        lastError = NET_DVR_NOERROR;
        return true;
    }

    public synchronized boolean NET_DVR_Cleanup() {
        if (!initialized) {
            lastError = NET_DVR_NOINIT;
            return false;
        }
        initialized = false;
        lastError = NET_DVR_NOERROR;
        return true;
    }

    /** The user ID of the login, or -1 (always, see the top of the file). */
    public int NET_DVR_Login_V30(final String sDVRIP, final int wDVRPort, String sUserName, String sPassword,
                                 NET_DVR_DEVICEINFO_V30 lpDeviceInfo) {
        if (!isInitialized()) {
            lastError = NET_DVR_NOINIT;
            return -1;
        }
        if (sDVRIP == null || sDVRIP.length() == 0 || wDVRPort <= 0 || wDVRPort > 0xFFFF) {
            lastError = NET_DVR_PARAMETER_ERROR;
            return -1;
        }
        // The connect runs on a thread of its own, as the native SDK's does, so that it may be
        // called from the main thread.
        final AtomicBoolean reached = new AtomicBoolean();
        Thread connect = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(sDVRIP, wDVRPort), CONNECT_TIMEOUT_MS);
                    reached.set(true);
                } catch (IOException | IllegalArgumentException | SecurityException e) {
                    reached.set(false);
                } finally {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                        // closing a socket that failed
                    }
                }
            }
        }, "HCNetSDK-login");
        connect.start();
        try {
            connect.join(CONNECT_TIMEOUT_MS + 1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        lastError = reached.get() ? NET_DVR_NETWORK_RECV_ERROR : NET_DVR_NETWORK_FAIL_CONNECT;
        return -1;
    }

    public boolean NET_DVR_Logout_V30(int lUserID) {
        return noSuchUser();
    }

    /** The preview handle, or -1: a preview needs a login. */
    public int NET_DVR_RealPlay_V40(int lUserID, NET_DVR_PREVIEWINFO lpPreviewInfo, Object fRealDataCallBack) {
        noSuchUser();
        return -1;
    }

    public boolean NET_DVR_StopRealPlay(int lRealHandle) {
        return noSuchPreview();
    }

    public boolean NET_DVR_RealPlaySurfaceChanged(int lRealHandle, int dwDisplayIndex, SurfaceHolder hHwnd) {
        return noSuchPreview();
    }

    public boolean NET_DVR_CapturePicture(int lRealHandle, String sPicFileName) {
        return noSuchPreview();
    }

    /** dwStop 0 starts the move, 1 stops it; needs a running preview. */
    public boolean NET_DVR_PTZControl(int lRealHandle, int dwPTZCommand, int dwStop) {
        return noSuchPreview();
    }

    /** Like NET_DVR_PTZControl for a channel of a login instead of a preview. */
    public boolean NET_DVR_PTZControl_Other(int lUserID, int lChannel, int dwPTZCommand, int dwStop) {
        return noSuchUser();
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    /** The text of the last error; its code goes into lpErrorNo. */
    public String NET_DVR_GetErrorMsg(INT_PTR lpErrorNo) {
        int code = lastError;
        if (lpErrorNo != null) {
            lpErrorNo.iValue = code;
        }
        switch (code) {
            case NET_DVR_NOERROR:
                return "No error.";
            case NET_DVR_NOINIT:
                return "SDK is not initialized.";
            case NET_DVR_NETWORK_FAIL_CONNECT:
                return "Connection failed. The device is off-line, or connection timeout caused by network.";
            case NET_DVR_NETWORK_RECV_ERROR:
                return "Failed to receive data from the device.";
            case NET_DVR_ORDER_ERROR:
                return "Calling order error.";
            case NET_DVR_PARAMETER_ERROR:
                return "Parameter error.";
            case NET_DVR_USERNOTEXIST:
                return "User does not exist.";
            default:
                return "Unknown error " + code + ".";
        }
    }

    private synchronized boolean isInitialized() {
        return initialized;
    }

    /** A call for a login that doesn't exist (there are none). */
    private boolean noSuchUser() {
        lastError = isInitialized() ? NET_DVR_USERNOTEXIST : NET_DVR_NOINIT;
        return false;
    }

    /** A call for a preview that doesn't exist (there are none). */
    private boolean noSuchPreview() {
        lastError = isInitialized() ? NET_DVR_ORDER_ERROR : NET_DVR_NOINIT;
        return false;
    }
}
