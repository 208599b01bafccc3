package renterix.com.raworkapp_android.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A one-pixel window in the top left corner that keeps the app in the foreground while the screen
 * is off, so that pushed tasks (PatrolAlertActivity) still come through. It does nothing else and
 * closes on any touch.
 */
public class OnePiexlActivity extends Activity {

    protected final String TAG = OnePiexlActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        finish();
        return true;
    }
}
