// Stand-in for com.tencent.aai.task.AudioPcmData of Tencent's speech recognition SDK (a cloud
// service no registry serves): a buffer of 16-bit PCM samples and how many of them count, which
// the project's pool com.tencent.aai.task.pool.b hands out and takes back.
package com.tencent.aai.task;

public class AudioPcmData {

    private final short[] buffer;
    public int bufferLength;

    public AudioPcmData(short[] buffer, int bufferLength) {
        this.buffer = buffer;
        this.bufferLength = bufferLength;
    }

    public short[] getBuffer() {
        return buffer;
    }
}
