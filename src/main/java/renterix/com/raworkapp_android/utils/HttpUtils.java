/*
 * Builds a form POST from the URL and an already encoded body and sends it asynchronously through
 * the shared OkHttp client. The result reaches the CallBack through deliver, which posts it to the
 * main thread. Each path (bad URL, network failure, HTTP error, read failure or success) calls
 * deliver exactly once, with "" for every failure.
 */
package renterix.com.raworkapp_android.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a form ("key=value&key=value", as the callers build it) and hands back the reply text.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private HttpUtils() {
    }

    public interface CallBack {
        /**
         * The reply body, or "" when the request failed or the server answered with an error;
         * called on the main thread.
         */
        void onRequestComplete(String result);
    }

    public static void doPostAsyn(String url, String params, final CallBack callBack) {
        Request request;
        // Request.Builder.url throws IllegalArgumentException on a malformed or non-HTTP URL; this
        // is reported to the callback as an empty result instead of being thrown to the caller.
        try {
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(FORM, params == null ? "" : params))
                    .build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad url " + url);
            deliver(callBack, "");
            return;
        }
        OkHttpSingletonUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "post failed: " + call.request().url() + " " + e);
                deliver(callBack, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = "";
                // The body is read here on OkHttp's worker thread, because string() does I/O; only
                // the finished text goes to the main thread.
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        result = response.body().string();
                    } else {
                        Log.e(TAG, "http " + response.code() + ": " + call.request().url());
                    }
                } catch (IOException e) {
                    Log.e(TAG, "read failed: " + call.request().url() + " " + e);
                    result = "";
                } finally {
                    // The response is closed on every path so that its connection is released.
                    response.close();
                }
                deliver(callBack, result);
            }
        });
    }

    private static void deliver(final CallBack callBack, final String result) {
        // A null callback means the caller only wants the request sent.
        if (callBack == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onRequestComplete(result);
            }
        });
    }
}
