/*
 * Pools AudioPcmData objects by buffer length: a(short[], int) reuses a pooled object of that
 * length or builds one, then copies the samples in; a(AudioPcmData) returns an object to its
 * length's queue; a() empties the pool. Every method locks the class, so the map and count change
 * together.
 */
package com.tencent.aai.task.pool;

import com.tencent.aai.task.AudioPcmData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class b {

    public static final Map<Integer, ConcurrentLinkedQueue<AudioPcmData>> a = new HashMap<>();

    /**
     * Objects held across all lengths; returns made while it is 50 or more are dropped.
     */
    public static int b;

    public synchronized static AudioPcmData a(short[] buffer, int bufferLength) {
        ConcurrentLinkedQueue<AudioPcmData> pool = a.get(bufferLength);
        AudioPcmData audioPcmData;
        if (pool == null || pool.isEmpty()) {
            audioPcmData = new AudioPcmData(new short[bufferLength], bufferLength);
        } else {
            audioPcmData = pool.poll();
            b --;
        }
        // Copies bufferLength samples from index 0; with bufferLength 320, buffer needs at least
        // 320 samples or arraycopy throws.
        System.arraycopy(buffer, 0, audioPcmData.getBuffer(), 0, bufferLength);
        return audioPcmData;
    }

    public static synchronized void a() {
        a.clear();
        b = 0;
    }

    public static synchronized void a(AudioPcmData audioPcmData) {
        if (null != audioPcmData) {
            int bufferLength = audioPcmData.bufferLength;
            if (b < 50) {
                ConcurrentLinkedQueue<AudioPcmData> pool = a.get(bufferLength);
                if (pool == null) {
                    pool = new ConcurrentLinkedQueue<>();
                    a.put(bufferLength, pool);
                }
                pool.offer(audioPcmData);
                b++;
            }
        }
    }

}
