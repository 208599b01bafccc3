/*
 * Sends one JSON POST with the shared OkHttpClient and reports the outcome on the main thread.
 * Calls go in order: build makes a fresh instance, postOkHttp builds and stores the request (or
 * the error from building it), and setCallback sends the request and routes the reply. Every
 * outcome reaches the callback through the main-thread Handler, including a request that never
 * left. Callers may therefore touch views inside the callback.
 */
package renterix.com.raworkapp_android.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON body: OkHttpUtils.build().postOkHttp(url, json).setCallback(callback).
 * The request goes out when the callback is set; the callback runs on the main thread.
 */
public class OkHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main Looper, so its Runnables run on the UI thread whichever thread posts them.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private Request mRequest;
    private Exception mBuildError;

    public interface OkHttpCallback {
        /**
         * The reply body of a successful (2xx) reply
         */
        void onResponse(String response);

        /**
         * The request failed, or the server answered with an error status
         */
        void onError(Exception e);
    }

    private OkHttpUtils() {
    }

    public static OkHttpUtils build() {
        return new OkHttpUtils();
    }

    public OkHttpUtils postOkHttp(String url, String json) {
        try {
            // A null json is sent as an empty body instead of failing.
            mRequest = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, json == null ? "" : json))
                    .build();
        } catch (IllegalArgumentException e) {
            // A malformed url, such as one without an http or https scheme, makes the builder
            // throw. The error is kept here for setCallback instead of being thrown to the caller.
            mBuildError = e;
        }
        return this;
    }

    public void setCallback(final OkHttpCallback callback) {
        if (mRequest == null) {
            // With no request, onError receives the stored build error, or an
            // IllegalStateException when postOkHttp was never called. The error is still posted,
            // so the callback never runs inside the caller's own stack.
            final Exception error = mBuildError != null ? mBuildError : new IllegalStateException("postOkHttp was not called");
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
            return;
        }
        OkHttpSingletonUtil.getInstance().newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                Exception error = null;
                try {
                    if (response.isSuccessful()) {
                        // The body is read here on OkHttp's worker thread before anything is
                        // posted, because reading it is network I/O. A null body becomes empty
                        // text.
                        body = response.body() == null ? "" : response.body().string();
                    } else {
                        // A non-2xx status becomes an IOException naming the code and the url, for
                        // example "HTTP 404 " followed by the url.
                        error = new IOException("HTTP " + response.code() + " " + call.request().url());
                    }
                } catch (IOException e) {
                    error = e;
                } finally {
                    // Closed in every case so that the connection is released.
                    response.close();
                }
                final String result = body;
                final Exception failure = error;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback still sends the request; the outcome is simply dropped.
                        if (callback == null) {
                            return;
                        }
                        if (failure != null) {
                            callback.onError(failure);
                        } else {
                            callback.onResponse(result);
                        }
                    }
                });
            }
        });
    }
}
