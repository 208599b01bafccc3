/*
 * Lets a user submit a "continue" note for a work order and posts it to a server gateway. initView
 * reads the order fields from the launching Intent, initData loads the user, service and token
 * values from the "user" shared preferences, and a submit click checks the order, the network and
 * the note before calling postKeepOn. postKeepOn builds the URL from three values returned by
 * DBManagerSingletonUtil's qurey plus the stored Service and Gateway, and sends the form
 * asynchronously. Its callback hands each UI change to runOnUiThread, where it dismisses the
 * progress dialog and then either only shows the server message or records the result, broadcasts
 * a refresh and closes. The request reads the fields that initData fills, so initData has to have
 * run before a submit.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 继续任务
 */
public class ContinueTaskActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.et_deal_content)
    TextView etContent;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.re_continue_task_layout)
    RelativeLayout reContinueTaskLayout;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    //----------------地址------------------
    //继续任务
    private final String ProjectConstant_USER_SHARED = "user";  //存数据的文件名
    /**
     * Preference keys read in initData; code, auth and accesstokens are read with getString, the
     * others with getPrimitiveString.
     */
    private final String ProjectConstant_CODE = "code";  //code
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";

    private final String Mobile = "Mobile";
    /**
     * Looked up once per instance when the field initializers run; in postKeepOn the URL is Http +
     * Service + Slash + Gateway + Slash + KeepOn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String KeepOn = DBManagerSingletonUtil.getDBManager().qurey("KeepOn");//继续


    /**
     * Filled from preferences in initData; a missing key leaves the field null, and string
     * concatenation then writes it into the request as the text null.
     */
    private String code, Service, Gateway, Conn, name, Auth, accesstokens, devicecode;

    private SharedPrefUtil sps;
    /**
     * Copied from the launching Intent in initView and sent unchanged as request parameters; the
     * Intent extra listck is stored as Ck.
     */
    private String version, orderno, Ck, nextnode, servtype, state;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.proceed));//继续
        //-------------------获取intent传过来的值------------------------
        Intent intent = getIntent();
        orderno = intent.getStringExtra("orderno");
        Ck = intent.getStringExtra("listck");
        nextnode = intent.getStringExtra("nextnode");
        version = intent.getStringExtra("version");
        servtype = intent.getStringExtra("servtype");
        state = intent.getStringExtra("state");
        etContent.setHint("请输入继续内容");
    }

    @Override
    public void initData() {
        //---------------------------共享文件-------------------------
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // Hides the reContinueTaskLayout section of the reused activity_upgrade_work layout.
        reContinueTaskLayout.setVisibility(View.GONE);
    }


    @OnClick({R.id.bt_submit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // Ends the click with no further checks when orderValidation rejects the order
                // number, Ck or state.
                if (!PublicUtils.orderValidation(this, orderno, Ck, state)) {
                    return;
                }
                String contentStr = etContent.getText().toString().trim();
                // Network is checked twice, isNetworkAvailable here and isNetworkConnected again
                // in postKeepOn, and each failure ends the submit with its own toast.
                if (!NetUtils.isNetworkAvailable(this)) {
                    String desStr = "当前无网络，无法提交！";
                    BToast.showText(this, desStr);
                    return;
                }

                // The note is trimmed first, so whitespace-only input counts as empty and gets the
                // fill-in-reasons toast instead of a request.
                if (!PublicUtils.isEmpty(contentStr)) {
                    postKeepOn();
                } else {
                    String desStr = getResources().getString(R.string.please_fillin_reasons);
                    BToast.showText(this, desStr);
                }
                break;
            case R.id.iv_back:
                // Back resets gd_start to 0 before closing, while a submit that takes the closing
                // branch sets it to 100.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
                break;
        }
    }

    /**
     * 提交继续任务
     */
    private void postKeepOn() {
        if (!NetUtils.isNetworkConnected(this)) {
            String errorStr = getResources().getString(R.string.error_net);
            BToast.showText(this, errorStr);
            return;
        }

        // Shown before the request; every branch of the callback dismisses it through
        // runOnUiThread.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        String uRL = "";
        try {//yyyy年MM月dd日 HH:mm:ss
            // Only the reason is passed through URLEncoder as UTF-8; every other value, this
            // timestamp included, is concatenated as it is.
            SimpleDateFormat formatter_six = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date_six = new Date(System.currentTimeMillis());
            uRL = Http + Service + Slash + Gateway + Slash + KeepOn;
            String params = "platform=" + Conn + "&Conn=" + Conn + "&ck=" + Ck + "&orderno=" + orderno +
                    "&nextnode=" + nextnode + "&version=" + version + "&UserCode=" + code + "&name=" + name + "&Auth=" + Auth
                    + "&terminal=" + Mobile + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens + "&servtype=" + servtype
                    + "&reason=" + URLEncoder.encode(etContent.getText().toString().trim(), "UTF-8") + "&endtime=" + formatter_six.format(date_six);
            // doPostAsyn gets the URL and the form string separately; the result arrives in
            // onRequestComplete, whose UI work is all posted with runOnUiThread.
            HttpUtils.doPostAsyn(uRL, params, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    // An empty reply, or one that GsonToBean returns as null, only closes the
                    // dialog, with no toast.
                    if (PublicUtils.isEmpty(result)) {
                        dismissProgressOnUi();
                        return;
                    }
                    final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                    if (commitBean == null) {
                        dismissProgressOnUi();
                        return;
                    }
                    int code = commitBean.getCode();
                    int wsCode = commitBean.getWsCode();
                    // Either value equal to 0 keeps the user on this screen with the message; for
                    // example code 0 and wsCode 1 take this branch, and only when both are
                    // non-zero does the else branch store the result and close.
                    if (code == 0 || wsCode == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(ContinueTaskActivity.this, (String) commitBean.getMsg(), 2);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(ContinueTaskActivity.this, (String) commitBean.getMsg(), 2);
                                // Persists gd_start as 100 and returns result code 100 to the
                                // activity that started this one.
                                sps.putInt("gd_start", 100);
                                sps.commit();

                                setResult(100);
                                //广播
                                Intent intent = new Intent("zachary");
                                intent.putExtra("refreshInfo", "yes");
                                LocalBroadcastManager.getInstance(ContinueTaskActivity.this).sendBroadcast(intent);
                                //通知任务详情页
                                Intent intent3 = new Intent();
                                intent3.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                                sendBroadcast(intent3);

                                finish();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // URLEncoder.encode declares UnsupportedEncodingException, which ends up here along
            // with anything else thrown while building the request; it is only printed.
            e.printStackTrace();
        }
    }

    private void dismissProgressOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
            }
        });
    }

    @Override
    public int initLayout() {
        // The layout is shared with another screen, which is why initData hides one of its
        // sections.
        return R.layout.activity_upgrade_work;
    }
}
