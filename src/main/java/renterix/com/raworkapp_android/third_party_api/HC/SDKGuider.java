/*
 * Sets up the Hikvision network SDK and bundles the device-management, preview and PTZ helpers in
 * one object. A static block builds a shared instance when the class is first loaded. That
 * constructor creates the three helpers and then initialises the SDK through the JNA binding,
 * which also turns on SDK file logging. Cleanup runs through the same JNA binding from finalize.
 * Error text is built from the last error code read through the JNI HCNetSDK object, with common
 * codes replaced by Chinese messages.
 */
package renterix.com.raworkapp_android.third_party_api.HC;

import android.util.Log;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;

import renterix.com.raworkapp_android.third_party_api.HC.jna.HCNetSDKJNAInstance;

/**
 * 海康SDK的前导过程
 */

public class SDKGuider {
    /**
     * This field is public, static and not final, so callers reach the helpers through it and
     * could reassign it.
     */
    public static SDKGuider g_sdkGuider;

    static {
        g_sdkGuider = new SDKGuider();
    }

    public DevManageGuider m_comDMGuider;
    public DevPreviewGuider m_comPreviewGuider;
    public DevPTZGuider m_comPTZGuider;

    public SDKGuider() {
        m_comDMGuider = new DevManageGuider();
        m_comPreviewGuider = new DevPreviewGuider();
        m_comPTZGuider = new DevPTZGuider();

        // Runs after the three helpers are built. The constructor ignores the returned flag, so a
        // failed init shows up only as the log entry written in initNetSdk_jna.
        initNetSdk_jna();
    }

    @Override
    public void finalize() {
        // Runs only when the garbage collector reclaims this object. While g_sdkGuider still
        // refers to the shared instance, that instance stays reachable and its cleanup does not
        // run.
        cleanupNetSdk_jna();
    }

    public int GetLastError_jni() {
        return HCNetSDK.getInstance().NET_DVR_GetLastError();
    }

    private boolean initNetSdk_jna() {
        boolean blResult = true;
        blResult = HCNetSDKJNAInstance.getInstance().NET_DVR_Init();
        if (!blResult) {
            Log.e("[NetSDKSimpleDemo]", "HCNetSDK init is failed!");
            return false;
        }

        // Reached only after a successful init. It directs SDK logging to the given sdcard
        // directory.
        HCNetSDKJNAInstance.getInstance().NET_DVR_SetLogToFile(3, "/mnt/sdcard/sdklog/", true);

        return true;
    }
    private boolean cleanupNetSdk_jni() {
        boolean blResult = true;
        blResult = HCNetSDK.getInstance().NET_DVR_Cleanup();
        if (!blResult) {
            Log.e("[NetSDKSimpleDemo]", "HCNetSDK cleanup is failed!");
            return false;
        }

        return true;
    }

    private boolean cleanupNetSdk_jna() {
        boolean blResult = true;
        blResult = HCNetSDKJNAInstance.getInstance().NET_DVR_Cleanup();
        if (!blResult) {
            Log.e("[NetSDKSimpleDemo]", "HCNetSDK cleanup is failed!");
            return false;
        }

        return true;
    }

    public String getLastErrorMsg() {
        // The SDK's message lookup takes the code wrapped in an INT_PTR, so the current last error
        // is copied into one first.
        INT_PTR iErrCode = new INT_PTR();
        iErrCode.iValue = GetLastError_jni();
        String strMsg = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(iErrCode);
        // Logs the SDK's own text before any replacement, so the original wording stays in the log
        // even when a Chinese message is returned.
        Log.d("SDKGuider", "prim errorMsg:"+strMsg);

        // 常见错误码替换为中文提示，其余保留SDK原始信息
        switch (iErrCode.iValue) {
            case 1:
                strMsg = "用户名密码错误";
                break;
            case 2:
                strMsg = "权限不足";
                break;
            case 4:
                strMsg = "设备没有对应的通道号";
                break;
            case 5:
                strMsg = "连接到设备的用户数量过多";
                break;
            case 6:
                strMsg = "版本不匹配";
                break;
            case 7:
                strMsg = "设备不在线或连接超时";
                break;
            case 8:
                strMsg = "向设备发送失败";
                break;
            case 9:
                strMsg = "从设备接收数据失败";
                break;
            case 10:
                strMsg = "从设备接收数据超时";
                break;
            case 23:
                strMsg = "设备不支持";
                break;
            case 47:
                strMsg = "用户不存在";
                break;
            case 91:
                strMsg = "通道不支持该操作";
                break;
            case 13:
                strMsg = "无此权限";
                break;
            case 12:
                strMsg = "调用次序错误";
                break;
            // Codes that are not listed keep the SDK's original message.
            default:
                break;
        }
        // Every result gets this prefix. For example, code 7 gives "错误信息:设备不在线或连接超时".
        return "错误信息:" + strMsg;
    }
}
