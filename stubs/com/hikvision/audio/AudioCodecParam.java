// Stand-in for com.hikvision.audio.AudioCodecParam of Hikvision's audio engine (native code no
// registry serves): the sample rate, channel count and codec type of a recording.
package com.hikvision.audio;

public class AudioCodecParam {
    public int nSampleRate;
    public int nChannel;
    /** 0 PCM, 1 G.711 A-law, 2 G.711 u-law, others: the SDK's compressed codecs. */
    public int nCodecType;

    public AudioCodecParam() {
    }
}
