package renterix.com.raworkapp_android.model.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.utils.StatusBarUtils;

/**
 * Base of the screens (portrait, white status bar): sets the layout from initLayout(), binds the
 * ButterKnife fields, then runs initView() and initData() in that order. The bindings stay to the end:
 * the screens bind again themselves and still use their views in their own onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // the app's white status bar; a screen may set another colour in initView
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        setContentView(initLayout());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /** Layout resource of the screen. */
    public abstract int initLayout();

    /** Sets up the views; the ButterKnife fields are bound. */
    public abstract void initView();

    /** Loads the screen's data, after initView(). */
    public abstract void initData();
}
