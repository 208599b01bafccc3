/*
 * Wraps the Hikvision HCNetSDK pan-tilt-zoom calls. Each method sends one command and returns the
 * SDK's success flag, logging the SDK's last error code when the call fails. Each start/stop pair
 * differs only in the final argument, 0 or 1, so a movement is started and later ended by sending
 * the same command again with the stop value. The Other variants address a device by login ID and
 * channel instead of by a live-preview handle.
 */
package renterix.com.raworkapp_android.third_party_api.HC;

import android.util.Log;

import com.hikvision.netsdk.HCNetSDK;

public class DevPTZGuider {
    private static String TAG = "DevPTZGuider";

    public DevPTZGuider() {
    }

    public boolean startPTZControl(int lRealPlayHandle, int iPTZCmd) {
        // The final 0 starts the command on the channel tied to this live-preview handle.
        boolean ret = HCNetSDK.getInstance().NET_DVR_PTZControl(lRealPlayHandle, iPTZCmd, 0);

        if (!ret) {
            // The last error is read straight after the failed call, before any other SDK call can
            // replace it.
            Log.e(TAG, "ptzControlStart error. ErrCode:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }

        return ret;
    }

    //对非预览的通道主动调用NET_DVR_PTZControl_Other
    public boolean startPtzControlOther(int lLoginID, int lChannel, int dwPtzCmd) {
        boolean ret = HCNetSDK.getInstance().NET_DVR_PTZControl_Other(lLoginID, lChannel, dwPtzCmd, 0);

        if (!ret) {
            Log.e(TAG, "ptzControlStart error. ErrCode:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }

        return ret;
    }

    public boolean stopPTZControl(int lRealPlayHandle, int iPTZCmd) {

        // The same command code that started the movement, with 1 as the final argument, ends it.
        boolean ret = HCNetSDK.getInstance().NET_DVR_PTZControl(lRealPlayHandle, iPTZCmd, 1);

        if (!ret) {
            Log.e(TAG, "ptzControlStop error. ErrCode:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }

        return ret;
    }

    public boolean stopPtzControlOther(int lLoginID, int lChannel, int dwPtzCmd) {
        boolean ret = HCNetSDK.getInstance().NET_DVR_PTZControl_Other(lLoginID, lChannel, dwPtzCmd, 1);

        if (!ret) {
            Log.e(TAG, "ptzControlStop error. ErrCode:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }

        return ret;
    }

}
