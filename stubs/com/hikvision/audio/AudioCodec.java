// Stand-in for com.hikvision.audio.AudioCodec of Hikvision's audio engine (native code no
// registry serves). It encodes 16-bit little-endian PCM as PCM (type 0), G.711 A-law (1) or
// G.711 u-law (2), the codecs that need no native library; opening any other type fails with
// ERR_UNSUPPORTED. There is no echo canceller: encodeAudioDataWithRef encodes the microphone
// audio and leaves the reference out. muxAudioData packs a frame into an RTP packet.
package com.hikvision.audio;

public class AudioCodec {

    public static final int ERR_UNSUPPORTED = -2147483645;
    public static final int ERR_PARAM = -2147483644;
    public static final int ERR_NOT_OPEN = -2147483643;
    public static final int ERR_BUFFER_SMALL = -2147483642;

    private static final int RTP_HEADER = 12;
    private static final int SSRC = 0x48494B56;

    private final boolean[] mOpened = new boolean[3];
    /** The encoder opened last, used by encodeAudioDataWithRef. */
    private int mCurrentType = -1;
    private int mIntercomType;
    private byte[] mFrame = new byte[0];
    private int mFrameLen;
    /** The codec of the frame encoded last, which muxAudioData packs. */
    private int mLastEncodedType;
    private int mSequence;
    private int mTimestamp;

    public synchronized int openAudioEncoder(int type) {
        if (type < 0 || type >= mOpened.length) {
            return ERR_UNSUPPORTED;
        }
        mOpened[type] = true;
        mCurrentType = type;
        return 0;
    }

    public synchronized void closeAudioEncoder() {
        for (int i = 0; i < mOpened.length; i++) {
            mOpened[i] = false;
        }
        mCurrentType = -1;
        mFrameLen = 0;
    }

    /** How the intercom talks to the device; the stand-in's codecs are the same for every type. */
    public synchronized void setIntercomType(int type) {
        mIntercomType = type;
    }

    /** Takes len bytes of PCM from the start of data as the frame to encode next. */
    public synchronized int preAudioData(byte[] data, int len) {
        if (data == null || len <= 0 || len > data.length) {
            return ERR_PARAM;
        }
        if (mFrame.length < len) {
            mFrame = new byte[len];
        }
        System.arraycopy(data, 0, mFrame, 0, len);
        mFrameLen = len;
        return 0;
    }

    /** Encodes the frame given to preAudioData; the number of bytes written, or an error. */
    public synchronized int encodeAudioData(byte[] out, int type) {
        if (type < 0 || type >= mOpened.length || !mOpened[type]) {
            return ERR_NOT_OPEN;
        }
        if (mFrameLen == 0) {
            return ERR_PARAM;
        }
        return encode(mFrame, mFrameLen, type, out);
    }

    /** Encodes the microphone audio (left) with the encoder opened last; ref is the far end. */
    public synchronized int encodeAudioDataWithRef(byte[] left, int leftLen, byte[] ref, int refLen, byte[] out) {
        if (mCurrentType < 0) {
            return ERR_NOT_OPEN;
        }
        if (left == null || leftLen <= 0 || leftLen > left.length) {
            return ERR_PARAM;
        }
        return encode(left, leftLen, mCurrentType, out);
    }

    /** Puts len bytes of an encoded frame after an RTP header in out; the packet's length. */
    public synchronized int muxAudioData(byte[] in, int len, byte[] out) {
        if (in == null || len <= 0 || len > in.length || out == null) {
            return ERR_PARAM;
        }
        if (out.length < RTP_HEADER + len) {
            return ERR_BUFFER_SMALL;
        }
        // payload types: 0 PCMU, 8 PCMA, 96 (dynamic) for linear PCM
        int payloadType = mLastEncodedType == 2 ? 0 : mLastEncodedType == 1 ? 8 : 96;
        out[0] = (byte) 0x80;
        out[1] = (byte) payloadType;
        out[2] = (byte) (mSequence >> 8);
        out[3] = (byte) mSequence;
        putInt(out, 4, mTimestamp);
        putInt(out, 8, SSRC);
        System.arraycopy(in, 0, out, RTP_HEADER, len);
        mSequence = (mSequence + 1) & 0xFFFF;
        // one sample a byte for G.711, two bytes a sample for PCM
        mTimestamp += mLastEncodedType == 0 ? len / 2 : len;
        return RTP_HEADER + len;
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >> 24);
        b[at + 1] = (byte) (v >> 16);
        b[at + 2] = (byte) (v >> 8);
        b[at + 3] = (byte) v;
    }

    private int encode(byte[] pcm, int len, int type, byte[] out) {
        int samples = len / 2;
        int needed = type == 0 ? samples * 2 : samples;
        if (out == null || out.length < needed) {
            return ERR_BUFFER_SMALL;
        }
        if (type == 0) {
            System.arraycopy(pcm, 0, out, 0, needed);
        } else {
            for (int i = 0; i < samples; i++) {
                short sample = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
                out[i] = type == 1 ? linearToALaw(sample) : linearToULaw(sample);
            }
        }
        mLastEncodedType = type;
        return needed;
    }

    /** G.711 A-law of a 16-bit sample. */
    static byte linearToALaw(short sample) {
        int pcm = sample >> 3; // 13 bits
        int mask;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int segment = 0;
        int bound = 0x1F;
        while (segment < 8 && pcm > bound) {
            segment++;
            bound = (bound << 1) | 1;
        }
        if (segment >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = segment << 4;
        aval |= segment < 2 ? (pcm >> 1) & 0x0F : (pcm >> segment) & 0x0F;
        return (byte) (aval ^ mask);
    }

    /** G.711 u-law of a 16-bit sample. */
    static byte linearToULaw(short sample) {
        final int bias = 0x84;
        final int clip = 32635;
        int pcm = sample;
        int sign = pcm < 0 ? 0x80 : 0;
        if (pcm < 0) {
            pcm = -pcm;
        }
        if (pcm > clip) {
            pcm = clip;
        }
        pcm += bias;
        int exponent = 7;
        for (int expMask = 0x4000; (pcm & expMask) == 0 && exponent > 0; expMask >>= 1) {
            exponent--;
        }
        int mantissa = (pcm >> (exponent + 3)) & 0x0F;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }
}
