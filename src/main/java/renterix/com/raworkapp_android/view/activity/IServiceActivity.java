/*
 * Shows a web page inside a WebView, at a URL built from DBManager lookups and the Service and
 * Gateway preference values. initView binds the views, reads the session values, enables
 * JavaScript, file access and zoom, and starts the load. initData then turns on DOM, database and
 * application cache storage under the app files directory and calls clearWebViewCache.
 * clearWebViewCache deletes two WebView databases by name and passes any cache directories that
 * exist to deleteFile.
 */
package renterix.com.raworkapp_android.view.activity;

import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class IServiceActivity extends BaseActivity {

    /**
     * 返回
     */
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    /**
     * title
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;

    /**
     * 用户的个人键
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_EXITCODE = "exitcode";
    /**
     * Looked up through DBManager when the activity is constructed; the page URL is Http + Service
     * + Slash + Gateway + Slash + IServiceWeb.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String IServiceWeb = DBManagerSingletonUtil.getDBManager().qurey("IServiceWeb");
    /**
     * webview
     */
    @BindView(R.id.iservice_lin)
    WebView webview;

    private SharedPrefUtil sps;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    private String orderno;


    @Override
    public int initLayout() {
        return R.layout.activity_iservice;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.service_zc);
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // Missing preference values default to null; in this class only Service and Gateway feed
        // the URL.
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);
        //获取WebSettings
        WebSettings webSettings = webview.getSettings();
        //设置与JS交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 设置允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 加载url
        webview.loadUrl(Http + Service + Slash + Gateway + Slash + IServiceWeb);
        // 设置加载新的 Web page 到当前的 WebView
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        webview.getSettings().setJavaScriptEnabled(true);//设置WebView属性,能够执行Javascript脚本
        webview.getSettings().setCacheMode(webview.getSettings().LOAD_DEFAULT);//设置 缓存模式
        webview.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能

        webview.getSettings().setDatabaseEnabled(true);   //开启 database storage API 功能
        // Database and application cache paths both point at the app's internal files directory,
        // the same directory clearWebViewCache later checks as appCacheDir.
        String cacheDirPath = getFilesDir().getAbsolutePath();//获取缓存 数据路径
        webview.getSettings().setDatabasePath(cacheDirPath);
        webview.getSettings().setAppCachePath(cacheDirPath);//设置  Application Caches 缓存目录
        webview.getSettings().setAppCacheEnabled(true); //开启 Application Caches 功能
        // Clearing runs after the storage settings are applied, once per initData call.
        clearWebViewCache();

    }

    /**
     * 清除缓存
     */
    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            // deleteDatabase removes the named database from the app's database directory; any
            // exception is printed, and the directory checks below still run.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath());
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());
        // WebView cache path under the app cache directory; each of the two directories is handed
        // to deleteFile only if it exists.
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    private void deleteFile(File file) {
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


}
