// Stand-in for com.hikvision.netsdk.NET_DVR_PREVIEWINFO of Hikvision's HCNetSDK: what to preview
// (channel, main/sub stream, blocking) and the surface to show it on.
package com.hikvision.netsdk;

import android.view.SurfaceHolder;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    public int dwStreamType;
    public int bBlocked;
    public SurfaceHolder hHwnd;

    public NET_DVR_PREVIEWINFO() {
    }
}
