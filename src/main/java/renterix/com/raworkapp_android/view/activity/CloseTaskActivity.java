/*
 * Lets a user close a work order by typing a reason and posting it to a server. initView binds the
 * views and copies user and connection settings from SharedPreferences, and order details from the
 * launching Intent, into fields. The submit click validates the order, checks the reason is not
 * blank and calls closeByHttp. closeByHttp posts those fields as a form to a URL built from stored
 * pieces. On the reply it either only shows the server message, or it stores a flag, sets result
 * 100 and finishes.
 */
package renterix.com.raworkapp_android.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 描述：关闭
 */

public class CloseTaskActivity extends BaseActivity{

    protected static final String TAG = CloseTaskActivity.class.getSimpleName();

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    /**
     * 【SharedPreferences】
     */
    private SharedPrefUtil sps;

    //====================================参数=============================================
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";


    private final String CLOSE_NODE = "CLOSED";
    /**
     * Http, Slash and Close are looked up through the database manager when the activity object is
     * constructed, before initView runs. closeByHttp later joins them with Service and Gateway to
     * form the request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String Close = DBManagerSingletonUtil.getDBManager().qurey("Close");


    /**
     * These user and connection values are filled in initView and default to null when their key
     * is absent. closeByHttp sends them unchanged as form fields.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    /**
     * Holds the trimmed reason text. It is set on each submit click just before closeByHttp reads
     * it.
     */
    private String connt;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;

    /**
     * The order values come from Intent extras in initView. The extra "listck" is stored in Ck and
     * sent as the form field "ck".
     */
    private String orderno;//（工单编号）
    private String nextnode;//下一节点(上返给我)
    private String version;//版本
    private String Ck;
    private String servtype;//服务头节点
    private String state;//状态



    @Override
    public int initLayout() {
        // This screen's title, hint and button text are set in initView rather than taken from the
        // layout.
        return R.layout.activity_hang_task;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("关闭");

        //实例化SharedPreferences对象
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);

        // Some keys are read with getString and others with getPrimitiveString. Every read uses
        // null as the default.
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        orderno = getIntent().getStringExtra("orderno");
        nextnode = getIntent().getStringExtra("nextnode");
        version = getIntent().getStringExtra("version");
        Ck = getIntent().getStringExtra("listck");
        servtype = getIntent().getStringExtra("servtype");
        state = getIntent().getStringExtra("state");



        // The click handler and closeByHttp read all of these fields, so they depend on initView
        // having run first.
        Log.e(TAG, "ck：" + Ck);
        etReason.setHint("请输入关闭业务原因");
        btSubmit.setText("关闭");
    }

    @Override
    public void initData() {}


    @OnClick({R.id.iv_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Going back stores 0 under "gd_start" and commits it before finishing. No result
                // is set on this path.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
                break;
            case R.id.bt_submit://【关闭】
                // orderValidation receives the order number, ck and state. When it returns false,
                // the click ends with no request sent.
                if (!PublicUtils.orderValidation(CloseTaskActivity.this, orderno, Ck, state)) {
                    return;
                }
                // Trimming makes a reason of only spaces count as empty, so the please-fill-in
                // toast appears instead of a request.
                connt = etReason.getText().toString().trim();
                if (!PublicUtils.isEmpty(connt)) {
                    closeByHttp();
                } else {
                    BToast.showText(this, getResources().getString(R.string.please_fillin_reasons));
                }
                break;
        }
    }

    /**
     * 关闭
     */
    private void closeByHttp() {
        // The progress dialog opens before the request, and every callback path below dismisses
        // it.
        SYSDiaLogUtils.showProgressDialog(
                this,
                SYSDiaLogUtils.SYSDiaLogType.IosType,
                null,
                false, null);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();

        // Conn is sent twice, once as "platform" and once as "Conn". "terminal" is always the
        // fixed value "Super".
        builder
                .add("platform", Conn)
                .add("Conn", Conn)
                .add("ck", Ck)
                .add("orderno", orderno)
                .add("nextnode", nextnode)
                .add("servtype", servtype)
                .add("version", version)
                .add("UserCode", code)
                .add("terminal", "Super")
                .add("name", name)
                .add("Auth", Auth)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens)
                .add("reason",connt);

        FormBody build = builder.build();
        // The pieces are joined with no separator of their own. For example, pieces h, s, /, g, /
        // and c give the URL "hs/g/c".
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + Close)
                .post(build)
                .build();
        // enqueue returns at once and runs the callbacks on an OkHttp thread. That is why UI work
        // in onResponse is posted with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException, not only a timeout, ends here with the connection-timed-out
                // message.
                SYSDiaLogUtils.dismissProgress();
                e.printStackTrace();
                BToast.showText(CloseTaskActivity.this, getString(R.string.connection_timedout));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is dismissed first so that the silent early returns below (null
                // response, empty body, unparsable JSON) leave no spinner behind.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                // The body can be read only once, so it is kept in responseText for both logging
                // and parsing.
                String responseText = response.body().string();
                if (PublicUtils.isEmpty(responseText)) {
                    return;
                }
                Log.e(TAG, responseText);
                final CommitBean commitBean = GsonUtil.GsonToBean(responseText, CommitBean.class);
                if (commitBean == null) {
                    return;
                }
                // This local code shadows the field code that holds the user code sent as
                // UserCode.
                int code = commitBean.getCode();
                int wsCode = commitBean.getWsCode();
                // If either value is zero, only the message is shown and the screen stays open.
                // For example, code 0 with wsCode 1 takes this branch, while code 1 with wsCode 1
                // takes the else branch.
                if (code == 0 || wsCode == 0) {
                    CloseTaskActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(CloseTaskActivity.this, (String) commitBean.getMsg(), 2);
                        }
                    });
                } else {
                    CloseTaskActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(CloseTaskActivity.this, (String) commitBean.getMsg(), 2);
                            // Otherwise "gd_start" is set to 100 and committed, result code 100 is
                            // returned to the caller, and the activity finishes.
                            sps.putInt("gd_start", 100);
                            sps.commit();
                            CloseTaskActivity.this.setResult(100);
                            finish();
                        }
                    });
                }
            }
        });
    }


}
