/*
 * Shows the app's version on an about screen and asks a server whether a newer build exists.
 * initView binds the views, shows the version name and reads the service address from shared
 * preferences. initData then posts the version check to a URL built from that address, and the
 * callback keeps the returned data and a new-version flag. A tap on the check-update row starts an
 * update from that data or reports that the app is current; other rows close the screen or open
 * the welcome page.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CheckVersionBean;
import renterix.com.raworkapp_android.model.bean.UpDataBean;
import renterix.com.raworkapp_android.utils.AppUtils;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class AboutIServiceActivity extends BaseActivity {
    protected final String TAG = AboutIServiceActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.updata_diand)
    View UpDataDian;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    private Context mContext;
    /**
     * Version data from the server; the flag below is set only after this has been checked to be
     * non-null.
     */
    private CheckVersionBean.DataBean data;
    private String versionName;
    /**
     * Stays false until a response with non-null data arrives, so taps before that report that the
     * app is already the latest version.
     */
    private boolean bFindNewVersion;

    /**
     * These configuration strings are read by key from the local database each time an instance is
     * built, before initView runs.
     */
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private String CheckVersion = DBManagerSingletonUtil.getDBManager().qurey("CheckVersion");
    private String ProductService = DBManagerSingletonUtil.getDBManager().qurey("ProductService");
    private String USER_SHARED = DBManagerSingletonUtil.getDBManager().qurey("USER_SHARED");
    private String SERVICE = DBManagerSingletonUtil.getDBManager().qurey("SERVICE");
    private String UPDATED_ANDROID = DBManagerSingletonUtil.getDBManager().qurey("UPDATED_ANDROID");
    private String UPDATED_ZPH = DBManagerSingletonUtil.getDBManager().qurey("UPDATED_ZPH");
    private SharedPrefUtil sps;
    private String service;

    Gson mGson = new Gson();

    @Override
    public void initView() {
        mContext = this;
        ButterKnife.bind(this);

        tvTitle.setText(R.string.about_i_service);
        versionName = AppUtils.getVersionName(this);
        tvCurrentVersion.setText(String.format(getString(R.string.current_version), versionName));
        sps = new SharedPrefUtil(mContext, USER_SHARED);
        // Null when nothing is stored under the SERVICE key; both request URLs are built from this
        // value.
        service = sps.getPrimitiveString(SERVICE, null);

        Log.e(TAG, "service： " + service);
    }

    @Override
    public void initData() {
        updateVersion();
    }

    @OnClick({R.id.iv_back, R.id.iv_jianc, R.id.rl_welcome_page})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_jianc:    // 检查更新
                showUpdateAppNotification();
                break;
            case R.id.rl_welcome_page://欢迎页面
                // Opens the welcome page with the extra "wel" set to "0".
                startActivity(new Intent(this, WelcomeActivity.class).putExtra("wel", "0"));
                break;
        }
    }

    private void showUpdateAppNotification() {
        // 检查更新
        if (bFindNewVersion) {
            // The download address joins Http, service, Slash, ProductService and the relative url
            // from the response, in that order.
            String upor_url = Http + service + Slash + ProductService + data.getUrl();
            // Installs an empty VM policy, which drops any VM-level StrictMode checks set earlier,
            // before the URL goes to the updater.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Log.w("路径", upor_url);
            AppUtils.updateAppByInfo(this, data.getVInfo(), upor_url);
        } else {
            BToast.showText(this, getResources().getString(R.string.latest_version_already));
        }
    }

    /**
     * 检查版本更新
     */
    private void updateVersion() {
        // Sends the installed version code, together with the platform and echo strings read from
        // the database, as JSON.
        final int versionCode = AppUtils.getVersionCode(this);
        UpDataBean bean = new UpDataBean();
        bean.setVersion(versionCode);
        bean.setOs(UPDATED_ANDROID);
        bean.setEchotext(UPDATED_ZPH);
        String toJson = mGson.toJson(bean);
        OkHttpUtils.build().postOkHttp(Http + service + Slash + CheckVersion, toJson)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onResponse(final String result) {
                        // An empty body, a null bean or missing data all show the same download
                        // error and leave bFindNewVersion as it was.
                        if (PublicUtils.isEmpty(result)) {
                            BToast.showText(AboutIServiceActivity.this, "下载错误，请稍后重试！");
                            return;
                        }
                        Log.w("更新检查", "结果" + result);
                        CheckVersionBean bean2 = mGson.fromJson(result, CheckVersionBean.class);
                        if (bean2 == null) {
                            BToast.showText(AboutIServiceActivity.this, "下载错误，请稍后重试！");
                            return;
                        }
                        data = bean2.getData();
                        if (data == null) {
                            BToast.showText(AboutIServiceActivity.this, "下载错误，请稍后重试！");
                            return;
                        }
                        // data is known to be non-null here, so showUpdateAppNotification can read
                        // it whenever this flag is true.
                        bFindNewVersion = data.isNewVersion();
                        // The view changes are posted to the UI thread with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A new version shows the update dot beside the current version
                                // name; otherwise the dot is hidden and the latest-version text is
                                // shown.
                                if (bFindNewVersion) {
                                    UpDataDian.setVisibility(View.VISIBLE);
                                    tvVersion.setText(versionName);
                                } else {
                                    UpDataDian.setVisibility(View.GONE);
                                    tvVersion.setText(R.string.currently_latest_version);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        AboutIServiceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Closes the shared progress dialog before showing the connection
                                // timeout message.
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(AboutIServiceActivity.this, getResources().getString(R.string.connection_timedout));
                            }
                        });
                    }
                });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_about_iservice;
    }
}
