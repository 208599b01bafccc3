// Stand-in for com.hikvision.netsdk.PTZCommand of Hikvision's HCNetSDK: the pan/tilt/zoom
// commands (the SDK's values).
package com.hikvision.netsdk;

public class PTZCommand {
    public static final int ZOOM_IN = 11;
    public static final int ZOOM_OUT = 12;
    public static final int FOCUS_NEAR = 13;
    public static final int FOCUS_FAR = 14;
    public static final int TILT_UP = 21;
    public static final int TILT_DOWN = 22;
    public static final int PAN_LEFT = 23;
    public static final int PAN_RIGHT = 24;

    private PTZCommand() {
    }
}
