package renterix.com.raworkapp_android.third_party_api.HC;

import android.util.Log;
import android.view.SurfaceHolder;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;

/**
 * Live preview of a channel of a logged-in device: start, stop, move to another surface, snapshot.
 */
public class DevPreviewGuider {
    private static final String TAG = "DevPreviewGuider";

    /** The preview handle, or -1; the SDK's last error says why. */
    public int RealPlay_V40_jni(int iUserID, NET_DVR_PREVIEWINFO struPreviewInfo, Object fRealDataCallBack) {
        if (iUserID < 0) {
            Log.e(TAG, "RealPlay_V40: no login");
        }
        int handle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(iUserID, struPreviewInfo, fRealDataCallBack);
        if (handle < 0) {
            Log.e(TAG, "NET_DVR_RealPlay_V40 failed, error " + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        return handle;
    }

    public boolean RealPlay_Stop_jni(int iPlayID) {
        if (iPlayID < 0) {
            return false;
        }
        return HCNetSDK.getInstance().NET_DVR_StopRealPlay(iPlayID);
    }

    /** Moves a preview to another surface (null while the surface is gone); 0 or -1. */
    public int RealPlaySurfaceChanged_jni(int iPlayID, int iIndex, SurfaceHolder holder) {
        return HCNetSDK.getInstance().NET_DVR_RealPlaySurfaceChanged(iPlayID, iIndex, holder) ? 0 : -1;
    }

    /** Saves the preview's current picture to the file. */
    public boolean RealPlay_Snap(int iPlayID, String fileName) {
        if (iPlayID < 0 || fileName == null) {
            return false;
        }
        return HCNetSDK.getInstance().NET_DVR_CapturePicture(iPlayID, fileName);
    }
}
