/*
 * Pools byte arrays by length so buffers can be reused: a(int) hands out a pooled array of that
 * length or allocates one, a(byte[], int) stores an array under the given length, and a() empties
 * every queue.
 */
package com.tencent.aai.task.pool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class a {

    public static final Map<Integer, ConcurrentLinkedQueue<byte[]>> a = new HashMap<>();

    /**
     * Count of arrays held across all lengths; a(byte[], int) silently drops arrays once it
     * reaches 50.
     */
    public static int b;

    public synchronized static void a() {
        a.clear();
        b = 0;
    }

    public synchronized static void a(byte[] bytes, int count) {
        if (null==bytes||b>=50) return;

        ConcurrentLinkedQueue<byte[]> pool = a.get(count);
        if (pool==null) {
            pool = new ConcurrentLinkedQueue<>();
            a.put(count, pool);
        }
        pool.offer(bytes);
        b++;
    }

    public synchronized static byte[] a(int count) {
        ConcurrentLinkedQueue<byte[]> pool = a.get(count);
        byte[] bytes;
        if (pool==null||pool.isEmpty()) {
            bytes = new byte[count];
        } else {
            bytes = pool.poll();
            b --;
        }
        return bytes;
    }

}
