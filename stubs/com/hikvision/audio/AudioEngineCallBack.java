// Stand-in for com.hikvision.audio.AudioEngineCallBack of Hikvision's audio engine (native code
// no registry serves): the callbacks that receive recorded audio.
package com.hikvision.audio;

public class AudioEngineCallBack {

    /** Encoded (or RTP-packed) audio of one codec type. */
    public interface RecordDataCallBack {
        void onRecordDataCallBack(int codecType, byte[] data, int length);
    }

    /** Captured PCM (the left channel of stereo). */
    public interface CaptureDataCallBack {
        void onCaptureDataCallBack(byte[] data, int length);
    }

    /** Captured PCM of the right channel of stereo. */
    public interface CaptureDataCallBackEx {
        void onCaptureDataCallBackEx(byte[] data, int length);
    }

    /** Mixed audio. */
    public interface AMerDataCallBack {
        void onAMerDataCallBack(byte[] data, int length);
    }
}
