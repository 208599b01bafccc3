/*
 * Runs the zxing library's scan screen but shows this app's own activity_customer_zxing layout in
 * place of the library's.
 */
package renterix.com.raworkapp_android.view.activity;

import android.os.Bundle;

import com.yzq.zxinglibrary.android.CaptureActivity;

import renterix.com.raworkapp_android.R;

public class CustomerZxingActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_zxing);
    }
}
