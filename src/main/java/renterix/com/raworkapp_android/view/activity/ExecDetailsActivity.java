/*
 * Fetches the execution records of a task and lists them in a ListView. initView reads login and
 * connection values from the "user" preferences and the target, list and event identifiers from
 * the intent. initData then calls getExecDetailListHttp, which posts these values as a form
 * through OkHttp and fills the list from the parsed reply. A progress dialog stays up while the
 * request runs, and failures end in a toast or a silent return.
 */
package renterix.com.raworkapp_android.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.GsmCurTaskExecItemAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ResultOfGsmCurTaskExecList;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class ExecDetailsActivity extends BaseActivity {
    protected static final String TAG = ExecDetailsActivity.class.getSimpleName();
    private final  String ProjectConstant_USER_SHARED = "user";
    private  final String ProjectConstant_CODE = "code";
    private  final String ProjectConstant_SERVICE = "Service";
    private  final String ProjectConstant_GATEWAY = "Gateway";
    private  final String ProjectConstant_CONN = "Conn";
    private  final String ProjectConstant_NAME = "name";
    private  final String ProjectConstant_AUTH = "auth";
    private  final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private  final String ProjectConstant_DEVICECODE = "devicecode";
    private  final String ProjectConstant_EXITCODE = "exitcode";

    /**
     * These endpoint parts are looked up by name in the local database when the activity is
     * constructed. getExecDetailListHttp joins them into the request URL.
     */
    private final  String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private  final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final  String CurTaskExecDetails = DBManagerSingletonUtil.getDBManager().qurey("CurTaskExecDetails");

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_exec_details)
    ListView lvExecDetails;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String Auth;
    /**
     * exitcode is sent as the Code field and code as UserCode, and the two are read from different
     * preference keys.
     */
    private String exitcode;
    private String idtarget;
    private String code;
    private String listck;
    private String idevent;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("执行情况");
        // The back control is wired by hand here because this class has no @OnClick method.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPrefUtil sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);

        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);         //用户名
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        exitcode  = sps.getString(ProjectConstant_EXITCODE, null);
        code = sps.getString(ProjectConstant_CODE, null);       //用户代码
        idtarget = getIntent().getStringExtra("idtarget");
        listck = getIntent().getStringExtra("listck");
        idevent = getIntent().getStringExtra("idevent");
    }

    @Override
    public void initData() {
        getExecDetailListHttp();
    }


    private void getExecDetailListHttp() {
        //是否有网络
        final boolean networkConnected = NetUtils.isNetworkConnected(this);
        if (!networkConnected) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);


        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        // Conn goes into the body as both Conn and platform, and again as the conn query parameter
        // in the URL below.
        builder.add("Conn", Conn)
                .add("platform", Conn)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("Code", exitcode)
                .add("ck", listck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("idtarget",idtarget)
                .add("idevent",idevent)
                .add("Auth", Auth);

        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + CurTaskExecDetails + "?conn=" + Conn)
                .post(body)
                .build();

        // enqueue returns at once and runs the call on OkHttp's dispatcher thread. Both callbacks
        // therefore run off the main thread, which is why their toasts and list updates are posted
        // with runOnUiThread.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(ExecDetailsActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is closed first, so none of the early returns below leaves a spinner
                // behind.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                // string() reads the whole body, and the body of this response cannot be read a
                // second time.
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    return;
                }

                Log.d(TAG, "result" + result);
                final ResultOfGsmCurTaskExecList resultOfGsmCurTaskExecList = GsonUtil.GsonToBean(result, ResultOfGsmCurTaskExecList.class);

                if (resultOfGsmCurTaskExecList == null) {
                    return;
                }
                // Success needs both code and WsCode to equal 1. A reply with code 1 and WsCode 2
                // is reported as a failure along with its message.
                if ((1 == resultOfGsmCurTaskExecList.getCode() && 1 == resultOfGsmCurTaskExecList.getWsCode())) {

                    // A success reply whose data list is null or empty is also shown as a failure,
                    // so the adapter only ever receives a non-empty list.
                    if (resultOfGsmCurTaskExecList.getData() != null && resultOfGsmCurTaskExecList.getData().size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                    // Each reply builds a new adapter that replaces any earlier
                                    // one instead of updating it.
                                    GsmCurTaskExecItemAdapter adapter = new GsmCurTaskExecItemAdapter(ExecDetailsActivity.this);
                                    adapter.setData(resultOfGsmCurTaskExecList.getData());
                                    adapter.notifyDataSetChanged();
                                    lvExecDetails.setAdapter(adapter);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(ExecDetailsActivity.this, "失败：" + resultOfGsmCurTaskExecList.getMsg());
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ExecDetailsActivity.this, "失败：" + resultOfGsmCurTaskExecList.getMsg());
                        }
                    });
                }
            }
        });


        }

    @Override
    public int initLayout() {
        return R.layout.activity_exec_details;
    }
}
