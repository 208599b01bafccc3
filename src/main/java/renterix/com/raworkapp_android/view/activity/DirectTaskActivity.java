/*
 * Lets a supervisor type supervision text and posts it, with the work order and the stored user
 * session, as a direct-assignment request. initView reads the order's identifiers from the
 * launching Intent and reuses the upgrade-work layout with its continue-task section hidden.
 * initData loads user and session values from the "user" preferences. Pressing submit with
 * non-blank text sends a form-encoded POST to an address built from database-held path pieces. A
 * callback then parses the reply, hides the progress dialog and shows the server message.
 */
package renterix.com.raworkapp_android.view.activity;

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

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 督导：填写督导内容并提交直接指派请求
 */

public class DirectTaskActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.re_continue_task_layout)
    RelativeLayout ReContaskLayout;
    @BindView(R.id.et_deal_content)
    TextView etConnt;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    private String orderno;
    private String nextnode;
    private String version;
    private String terminal;
    private String idcourse;
    private String idrole;
    private String Service;
    private String servtype;
    private String Ck;
    private String code;
    private String Auth;
    private String Conn;
    private String devicecode;
    private String accesstokens;
    private String name;
    private String Gateway;
    private SharedPrefUtil sps;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_IDROLES = "idroles";
    /**
     * Sent as a second terminal value in the request, after the one taken from the Intent.
     */
    private final String Mobile = "Mobile";    //登录类型

    //从数据库中获取数据
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    /**
     * These path pieces are field initializers, so they are queried from the database when the
     * activity object is constructed; directOrderHttp joins them as Http + Service + Slash +
     * Gateway + Slash + Direct.
     */
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String Direct = DBManagerSingletonUtil.getDBManager().qurey("Direct");   //直接指派提交

    @Override
    public void initView() {
        // Binding must come first: every view field stays null until ButterKnife fills it, and
        // tvTitle is used on the next line.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.supervision));
        orderno = getIntent().getStringExtra("orderno");
        // The order's ck arrives under the "listck" extra key and is sent as ck.
        Ck = getIntent().getStringExtra("listck");
        nextnode = getIntent().getStringExtra("nextnode");
        version = getIntent().getStringExtra("version");
        terminal = getIntent().getStringExtra("terminal");
        idcourse = getIntent().getStringExtra("idcourse"); //流程代号
        servtype = getIntent().getStringExtra("servtype");
        // The screen shares the upgrade layout, so the continue-task section is hidden and the
        // button is relabelled to "保存督导".
        ReContaskLayout.setVisibility(View.GONE);
        btSubmit.setText("保存督导");
    }

    @Override
    public void initData() {
        // Values missing from preferences come back as null, and string concatenation then puts
        // the text "null" into the request.
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);  //用户编码
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);  //服务类型标识
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);  //应用标识
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);  //姓名
        Auth = sps.getString(ProjectConstant_AUTH, null);
        idrole = sps.getString(ProjectConstant_IDROLES, null);   //角色代码
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);   //用于检验登陆是否失效
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);   //设备码
    }



    @Override
    public int initLayout() {
        return R.layout.activity_upgrade_work;
    }

    @OnClick({R.id.iv_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Clears the gd_start flag in the user preferences and commits it before closing.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
                break;
            case R.id.bt_submit:   //直接指派
                // The text is trimmed first, so whitespace-only input is rejected with the
                // fill-in-reasons toast and nothing is sent.
                if (!PublicUtils.isEmpty(etConnt.getText().toString().trim())) {
                    directOrderHttp();
                } else {
                    BToast.showText(this, getResources().getString(R.string.please_fillin_reasons));
                }
                break;
        }
    }


    /**
     * 网络请求服务器端，进行直接指派操作
     */
    private void directOrderHttp() {
        // Each branch of the callback below hides this dialog again.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {
            // Only the typed text is URL-encoded as UTF-8; the other values go into the body as
            // stored. Any exception thrown while building or sending the request is caught and
            // only printed.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + Direct, "platform=" + Conn + "&Conn="
                    + Conn + "&ck=" + Ck + "&workpagerno="
                    + orderno + "&nextnode=" + nextnode + "&version=" + version + "&UserCode=" + code
                    + "&name=" + name + "&idcourse=" + idcourse + "&Auth=" + Auth + "&terminal="
                    + terminal + "&terminal=" + Mobile + "&devicecode=" + devicecode + "&accesstokens="
                    + accesstokens + "&servtype=" + servtype + "&idrole=" + idrole + "&indication="
                    + URLEncoder.encode(etConnt.getText().toString().trim(), "UTF-8"), new HttpUtils.CallBack() {

                @Override
                public void onRequestComplete(String result) {
                    // A reply that is empty, or that Gson cannot map to CommitBean, only hides the
                    // dialog and shows no message.
                    if (PublicUtils.isEmpty(result)) {
                        dismissProgressOnUi();
                        return;
                    }
                    final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                    if (commitBean == null) {
                        dismissProgressOnUi();
                        return;
                    }
                    // When both code and wsCode are non-zero, the message is shown, result 1001 is
                    // set for the caller and the screen closes. If either is zero, the message is
                    // shown and the user stays on the form.
                    if (commitBean.getCode() != 0 && commitBean.getWsCode() != 0) {
                        // UI calls are posted with runOnUiThread so they run on the main thread,
                        // whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();  // 隐藏进度条
                                BToast.showText(DirectTaskActivity.this, (String) commitBean.getMsg(), 2);
                                setResult(1001);
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();  // 隐藏进度条
                                BToast.showText(DirectTaskActivity.this, (String) commitBean.getMsg(), 2);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the early-return paths to post the dialog dismissal to the main thread.
     */
    private void dismissProgressOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();  // 隐藏进度条
            }
        });
    }
}
