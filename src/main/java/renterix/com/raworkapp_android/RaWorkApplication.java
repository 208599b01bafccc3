package renterix.com.raworkapp_android;

import android.app.Application;

import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;

/**
 * The app's start code: opens the settings store before any screen is built.
 */
public class RaWorkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DBManagerSingletonUtil.init(this);
    }
}
