// Stand-in for cn.jpush.android.api.JPushInterface of the JPush SDK (a cloud push service no
// registry serves). There is no push server: init only notes that push is set up, and no
// message ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private JPushInterface() {
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName() + ": push stand-in, no push server");
    }
}
