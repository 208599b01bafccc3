/*
 * Shows a portrait welcome screen that stores a marker value in the "user" preferences, starts the
 * LauncherView animation half a second after creation, and closes itself after five seconds.
 * Whether SplashScreenActivity is opened before closing depends only on the "wel" intent extra
 * being exactly "1".
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.launcher.LauncherView;

public class WelcomeActivity extends AppCompatActivity {

    private final String ProjectConstant_USER_SHARED = "user";
    private SharedPrefUtil sps;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_welcome);

        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        ButterKnife.bind(this);

        sps = new SharedPrefUtil(WelcomeActivity.this, ProjectConstant_USER_SHARED);
        // The value is committed here in onCreate, before either delayed task runs.
        sps.putPrimitiveString("welcome", "insterapp");
        sps.commit();


        // The extra is read once here and captured by the five-second task. A missing extra gives
        // null, which the equals check below treats as not "1".
        final String welcome = getIntent().getStringExtra("wel");

        final LauncherView launcherView = (LauncherView) findViewById(R.id.load_view);

        // Both delays are counted from onCreate: the animation starts at 500 ms and the navigation
        // runs at 5000 ms, so the animation has about 4.5 s to play.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                launcherView.start();
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if ("1".equals(welcome)) {
                    Intent intent = new Intent(WelcomeActivity.this, SplashScreenActivity.class);
                    startActivity(intent);
                }
                // This runs whether or not the splash screen was started, so with any other extra
                // value the screen simply closes.
                WelcomeActivity.this.finish();
            }
        }, 5000);

    }
}
