// Stand-in for cn.jpush.android.service.JCommonService of the JPush SDK (a cloud push service no
// registry serves): the service an app extends to keep the push connection; with no push server
// it only stays started and binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
