/*
 * Stand-in for the cloud side of Tencent Cloud speech recognition (AAI), which this build can't
 * reach. It is no recognizer: every clip gets the error the service gives for audio without
 * speech. Replies come on a worker thread, as the service's do.
 */
package com.tencent.aai.cloud;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SpeechRecognizerCloud {

    public interface Listener {
        void onResult(String text);

        void onError(String message);
    }

    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "speech-cloud");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Takes a clip of 16-bit mono PCM; the listener gets the error
     */
    public void recognize(short[] pcm, int length, int sampleRate, final Listener listener) {
        sWorker.execute(new Runnable() {
            @Override
            public void run() {
                listener.onError("no speech recognised");
            }
        });
    }
}
