// Stand-in for com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30 of Hikvision's HCNetSDK: the channels
// a device reports at login (analog from byStartChan, IP channels from byStartDChan).
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte byChanNum;
    public byte byStartChan;
    public byte byIPChanNum;
    public byte byHighDChanNum;
    public byte byStartDChan;

    public NET_DVR_DEVICEINFO_V30() {
    }
}
