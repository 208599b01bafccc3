/*
 * Lets the user send a written opinion, plus an optional phone number, as feedback to the server.
 * initLayout supplies the layout, and initView binds the views and loads the values saved at login
 * into fields. The submit click checks the two inputs and passes them to setFeedback. setFeedback
 * posts them with those stored values as a form to a URL built from pieces looked up by key. Its
 * callback either closes the page or shows the server's message and leaves the page open.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ClockinBean;
import renterix.com.raworkapp_android.utils.AppUtils;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 反馈页
 */

public class FeedbackActivity extends BaseActivity {

    /**
     * Log tag, used when the request fails.
     */
    protected final String TAG = FeedbackActivity.class.getSimpleName();

    /**
     * Set in initView and used for toasts, including toasts shown from the network callbacks, so
     * initView must run before any request is sent.
     */
    private Context mContext;

    /**
     * These session fields are filled once in initView and read by setFeedback, which copies them
     * into the form or the URL.
     */
    private String code; //登录返回的用户id
    private String service;
    private String gateway; //网关
    private String conn; //特殊标识
    private String name; //用户昵称
    private String auth; //登录token
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    private String ck;
    private String versionName; // app版本名称

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;

    @BindView(R.id.et_opinion)
    EditText etOpinion;
    @BindView(R.id.et_phones)
    EditText etPhones;

    // 用户sharepreferences名称
    private final String ProjectConstant_USER_SHARED = "user";

    // 获取本手机的sharedpreferences对应keys值
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_CK = "Ck";

    /**
     * Each part is looked up by key in the manager's store when the activity object is
     * constructed, before initView runs. setFeedback joins Http, TEST_SERVICES, Slash, gateway,
     * Slash and SetFeedback in that order to make the endpoint path.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String TEST_SERVICES = DBManagerSingletonUtil.getDBManager().qurey("TEST_SERVICES");
    private final String SetFeedback = DBManagerSingletonUtil.getDBManager().qurey("SetFeedback");

    @Override
    public int initLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        mContext = FeedbackActivity.this;
        // Binding must come before the first use of a @BindView field such as tvTitle, because
        // those fields stay null until then.
        ButterKnife.bind(FeedbackActivity.this);
        tvTitle.setText(R.string.feedback);

        // app版本名称
        versionName = AppUtils.getVersionName(FeedbackActivity.this);

        // “用户信息”的SharedPreferencesUtil
        SharedPrefUtil spsUser = new SharedPrefUtil(mContext, ProjectConstant_USER_SHARED);

        // A missing form key leaves its field empty, and that empty value is then passed into the
        // feedback form in setFeedback.
        code = spsUser.getString(ProjectConstant_CODE, "");
        // service and gateway default to null instead of an empty string, and only gateway ends up
        // in the request URL.
        service = spsUser.getPrimitiveString(ProjectConstant_SERVICE, null);
        gateway = spsUser.getPrimitiveString(ProjectConstant_GATEWAY, null);
        conn = spsUser.getPrimitiveString(ProjectConstant_CONN, "");
        ck = spsUser.getString(ProjectConstant_CK, "");
        name = spsUser.getPrimitiveString(ProjectConstant_NAME, "");
        auth = spsUser.getString(ProjectConstant_AUTH, "");
        accesstokens = spsUser.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = spsUser.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        exitcode = spsUser.getString(ProjectConstant_EXITCODE, "");
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.btn_submit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String phones = etPhones.getText().toString().trim();
                String opinion = etOpinion.getText().toString().trim();
                // The phone number is optional. An empty value skips the format check, but a
                // non-empty value must pass PublicUtils.isMobile. The break leaves the switch
                // without submitting.
                if (!PublicUtils.isEmpty(phones) && !PublicUtils.isMobile(phones)) {
                    BToast.showText(mContext, getResources().getString(R.string.phone_num_incorrect));
                    break;
                }
                // The opinion is required. Because it is checked after the phone, a badly formed
                // phone number is reported first even when the opinion is also empty.
                if (PublicUtils.isEmpty(opinion)) {
                    BToast.showText(mContext, getResources().getString(R.string.your_opinion));
                    break;
                }

                setFeedback(opinion, phones);

                break;
            case R.id.iv_back:
                FeedbackActivity.this.finish();
                break;
        }
    }

    // 提交反馈进行Http请求
    private void setFeedback(String feedback, String tel) {
        // When offline, the method only shows a toast and returns before the progress dialog
        // appears, so there is nothing to dismiss.
        if (!NetUtils.isNetworkConnected(FeedbackActivity.this)) {
            BToast.showText(FeedbackActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        // Each branch of the callback below dismisses this dialog, whether the result is a
        // failure, an empty or unparsable body, success or a server error.
        SYSDiaLogUtils.showProgressDialog(FeedbackActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        // 创建OkHttpClient
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();

        // The same conn value goes into both "platform" and "Conn". "UserCode" carries the login
        // code, while "Code" carries exitcode.
        FormBody.Builder builder = new FormBody.Builder()
                .add("feedback", feedback)
                .add("version", versionName)
                .add("tel", tel)
                .add("platform", conn)
                .add("Conn", conn)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("Code", exitcode)
                .add("ck", ck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("Auth", auth);

        FormBody formBody = builder.build();

        // conn is sent twice, once as the conn query parameter and once inside the form body.
        Request request = new Request.Builder()
                .url(Http + TEST_SERVICES + Slash + gateway + Slash + SetFeedback + "?conn=" + conn)
                .post(formBody)
                .build();

        final Call call = mOkHttpClient.newCall(request);
        // enqueue runs the request off the main thread, so the callbacks also run there. That is
        // why view and dialog work is wrapped in runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                FeedbackActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(mContext, getResources().getString(R.string.error_net));
                    }
                });
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress();
                    FeedbackActivity.this.finish();
                    return;
                }

                // The response body can only be read once, so its text is stored in result and
                // used from here on.
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    SYSDiaLogUtils.dismissProgress();
                    FeedbackActivity.this.finish();
                    return;
                }

                final ClockinBean bean = GsonUtil.GsonToBean(result, ClockinBean.class);
                if (bean != null) {
                    // This local code shadows the field of the same name that holds the login user
                    // id.
                    final int code = bean.getCode();
                    final int wsCode = bean.getWsCode();
                    final String mMsg = bean.getMsg();
                    // Either flag set to 1 counts as success. For example, code 0 with wsCode 1
                    // still closes the page.
                    if (code == 1 || wsCode == 1) {
                        FeedbackActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();

                                FeedbackActivity.this.finish();
                            }
                        });
                    } else {
                        // On any other combination of flags, the server's message is shown and the
                        // page stays open so the user can submit again.
                        FeedbackActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(mContext, mMsg);
                            }
                        });
                    }
                } else {
                    // A body that does not parse into ClockinBean closes the page.
                    SYSDiaLogUtils.dismissProgress();
                    FeedbackActivity.this.finish();
                }
            }
        });

    }
}
