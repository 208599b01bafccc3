/*
 * Stand-in for the cloud side of Tencent Cloud speech recognition (AAI), which this build can't
 * reach. It is no recognizer: a clip "says" the next phrase the host has put in with hear(text)
 * (a test or the run's driver speaking for the user); a clip when nothing was heard, or an empty
 * clip, gets the error the service gives for audio without speech. Replies come on a worker
 * thread, as the service's do.
 */
package com.tencent.aai.cloud;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SpeechRecognizerCloud {

    public interface Listener {
        void onResult(String text);

        void onError(String message);
    }

    private static final Deque<String> sHeard = new ArrayDeque<>();
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "speech-cloud");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * What the user says into the next recognised clip
     */
    public static void hear(String text) {
        synchronized (sHeard) {
            sHeard.addLast(text);
        }
    }

    public static void clearHeard() {
        synchronized (sHeard) {
            sHeard.clear();
        }
    }

    /**
     * Recognises a clip of 16-bit mono PCM; the listener gets the text or an error
     */
    public void recognize(short[] pcm, final int length, int sampleRate, final Listener listener) {
        sWorker.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                if (length > 0) {
                    synchronized (sHeard) {
                        text = sHeard.pollFirst();
                    }
                }
                if (text == null || text.isEmpty()) {
                    listener.onError("no speech recognised");
                } else {
                    listener.onResult(text);
                }
            }
        });
    }
}
