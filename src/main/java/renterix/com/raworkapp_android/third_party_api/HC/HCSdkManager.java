package renterix.com.raworkapp_android.third_party_api.HC;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.hikvision.netsdk.HCNetSDK;

import renterix.com.raworkapp_android.model.bean.LoginInfo;

/**
 * Initialises the SDK once and keeps one HCSdk per device address and port.
 */
public class HCSdkManager {
    private static HCSdkManager instance;
    private static final Map<String, HCSdk> sdks = new HashMap<>();
    private boolean inited;

    public static synchronized HCSdkManager getInstance() {
        if (instance == null) {
            instance = new HCSdkManager();
        }
        return instance;
    }

    /** Initialises the SDK for a device's use (once for all devices). */
    public synchronized boolean initWithInfo(Context context, LoginInfo info) {
        if (!inited) {
            // the guider sets the SDK up when first used; done here, before any login, so that its
            // init doesn't clear the error of a failed login that HCSdk then reads through it
            inited = SDKGuider.g_sdkGuider != null && HCNetSDK.getInstance().NET_DVR_Init();
        }
        return inited;
    }

    /** The HCSdk of the device, made on first use. */
    public static synchronized HCSdk getHCSdk(Context context, LoginInfo info) {
        String key = info.getDeviceIP() + ":" + info.getDevicePort();
        HCSdk sdk = sdks.get(key);
        if (sdk == null) {
            sdk = new HCSdk(context.getApplicationContext(), info);
            sdks.put(key, sdk);
        }
        return sdk;
    }
}
