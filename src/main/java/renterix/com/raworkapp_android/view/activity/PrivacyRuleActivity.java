/*
 * Shows the privacy policy from a bundled HTML asset in a WebView. When the activity is started
 * with the boolean extra "button" set to true, it also asks the user to accept. In that mode a
 * non-cancelable notice appears on open. Accepting stores "1" under "privacy_rule" in the "user"
 * preferences and closes the screen, while declining or pressing back finishes the activity and
 * ends the process. Without the extra the buttons are hidden and the screen is read-only.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class PrivacyRuleActivity extends AppCompatActivity{

    private WebView webViewText;
    private LinearLayout webViewContainer;

    private RelativeLayout rlButtons;
    private Button btnOK;
    private Button btnCancel;
    private boolean isShowButton;

    private SharedPrefUtil mSps;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_PRIVACY_RULE = "privacy_rule";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_privacy_rule);

        mSps = new SharedPrefUtil(PrivacyRuleActivity.this, ProjectConstant_USER_SHARED);

        initView();

        // isShowButton is read from the intent inside initView, so this check depends on initView
        // having run first.
        if(isShowButton){
            initAlertDialog();
        }

    }

    private void initView() {

        webViewContainer = (LinearLayout) findViewById(R.id.web_view_container);
        webViewText = (WebView) findViewById(R.id.web_view_content);
        // Loads the page from the app's assets folder, so no network is needed.
        webViewText.loadUrl("file:///android_asset/app_privacy_rule.html");


        // Defaults to false when the extra is absent, which gives the read-only mode.
        isShowButton = getIntent().getBooleanExtra("button", false);

        rlButtons = (RelativeLayout) findViewById(R.id.rl_buttons);

        btnCancel = (Button) findViewById(R.id.button_cancel);
        btnOK = (Button) findViewById(R.id.button_OK);

        if(isShowButton){
            rlButtons.setVisibility(View.VISIBLE);

            btnCancel.setEnabled(true);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BToast.showText(PrivacyRuleActivity.this, "本APP将无法提供服务");
                    finish();
                    // finish alone would only close this screen. System.exit ends the whole
                    // process right after.
                    System.exit(0);
                }
            });
            btnOK.setEnabled(true);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BToast.showText(PrivacyRuleActivity.this, "本APP将提供完整服务");
                    // The flag is stored as the string "1". It is saved only once commit runs, and
                    // that happens before the screen closes.
                    mSps.putPrimitiveString(ProjectConstant_PRIVACY_RULE, "1");

                    mSps.commit();

                    finish();
                }
            });

        }else{
            rlButtons.setVisibility(View.GONE);
        }

    }


    private void initAlertDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("请确定隐私政策");

        alertDialogBuilder.setMessage("本APP只对满足隐私政策要求的用户服务！！！");

        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

        // Not cancelable, so only the positive button closes it. It is a notice only and records
        // no choice.
        alertDialogBuilder.setCancelable(false);


        alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        alertDialogBuilder.show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the WebView from its container before destroying it.
        webViewContainer.removeAllViews();
        webViewText.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In accept mode the back key acts like the cancel button and ends the process. Other
        // keys, and every key in read-only mode, get the default handling.
        if (isShowButton) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                finish();
                System.exit(0);
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
