/*
 * Loads the material list for one order from a gateway endpoint, shows it in a list, and lets the
 * user pick an item to open a detail screen. initView reads session values from the "user"
 * preferences and the order number and ck value from the launching Intent, and getMaterialListHttp
 * posts all of them as a form through OkHttp, so it needs initView to have run first. The OkHttp
 * callback runs off the UI thread, so it stores the parsed list and message in fields and sends
 * message 0 (success) or 1 (server code not 1) to mHandler, which updates the views. A result of
 * 1001 from the detail screen is passed on to this activity's caller, and the activity closes.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AddMateriaAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetMaterialsListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class AddMaterialActivity extends BaseActivity {
    protected final String TAG = this.getClass().getSimpleName();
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
     * These three path segments are looked up by key in the database manager when the instance is
     * created; getMaterialListHttp joins them with the stored Service and Gateway values to build
     * the request URL.
     */
    final private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    final private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    final private String GetMaterialsList = DBManagerSingletonUtil.getDBManager().qurey("GetMaterialsList");
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.tv_classname)
    ListView tvClassname;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;

    /**
     * A successful response replaces this list outright; the handler reads it to choose between
     * the list and the no-data layout.
     */
    private List<GetMaterialsListBean.DataBean> list = new ArrayList<>();
    private AddMateriaAdapter mainTaskLvAd;


    private Handler mHandler;
    private String code;
    private SharedPrefUtil sps;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String orderno;
    private String listck;
    private String exitcode;
    /**
     * The server message from the last response is written on the OkHttp thread before the handler
     * message is sent, so the handler sees the new value.
     */
    private String Msg;

    public AddMaterialActivity() {
        // The no-argument Handler binds to the Looper of the thread that constructs the activity,
        // which lets the network callback hand its results to view code by sending empty messages.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // Message 1 means code or wsCode was not 1. The dialog and spinner are hidden;
                    // the server message is toasted only while the list still holds entries from
                    // an earlier load, otherwise the no-data layout shows.
                    case 1: {
                        SYSDiaLogUtils.dismissProgress();
                        progrs.setVisibility(View.GONE);
                        if (list != null && list.size() > 0) {
                            linnodata.setVisibility(View.GONE);
                            BToast.showText(AddMaterialActivity.this, Msg);
                        } else {
                            linnodata.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    // Message 0 means both codes were 1 and list now holds the new data, which may
                    // be null or empty, and then the no-data layout shows.
                    case 0: {
                        SYSDiaLogUtils.dismissProgress();
                        progrs.setVisibility(View.GONE);
                        linnodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
                        // The first success creates the adapter, but gives it data and attaches it
                        // to the ListView only when the list is non-empty; later successes call
                        // notifyDataSetChanged on the existing adapter.
                        if (mainTaskLvAd == null) {
                            mainTaskLvAd = new AddMateriaAdapter(AddMaterialActivity.this);
                            if (list != null && list.size() > 0) {
                                mainTaskLvAd.setData(list);
                                tvClassname.setAdapter(mainTaskLvAd);
                            }
                        } else {
                            if (list != null && list.size() > 0) {
                                mainTaskLvAd.notifyDataSetChanged();
                            }
                        }

                        // The click listener is set again on each success. A click opens
                        // MaterialActivity with the item's idMerc plus this screen's listck and
                        // orderno, under request code 1000, which onActivityResult checks.
                        mainTaskLvAd.setOnItemClickListener(new AddMateriaAdapter.ItemClickListener() {

                            @Override
                            public void onItemClick(int wlm, String idMerc, int mPos) {
                                startActivityForResult(new Intent(AddMaterialActivity.this, MaterialActivity.class)
                                                .putExtra("idmerc", idMerc)
                                                .putExtra("listck", listck)
                                                .putExtra("orderno", orderno)
                                        , 1000);
                            }
                        });

                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public int initLayout() {
        return R.layout.activity_add_material;
    }

    @Override
    public void initView() {

        ButterKnife.bind(this);
        tvTitle.setText("添加物料");
        // code, Auth, accesstokens and exitcode are read with getString and the rest with
        // getPrimitiveString; any of them is null when its key is missing.
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);

        //接收参数
        orderno = getIntent().getStringExtra("orderno");
        // orderno and listck are sent with the request and also passed on to MaterialActivity on
        // item clicks.
        listck = getIntent().getStringExtra("listck");
    }

    @Override
    public void initData() {
        // Exactly one list request is started here, with no retry; when offline it returns after a
        // toast.
        getMaterialListHttp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with result 1001 is handled. The "result" string from MaterialActivity
        // is copied into a new Intent, returned to this activity's caller with code 1001, and the
        // activity finishes, so the pick passes back through two screens.
        if (requestCode == 1000 && resultCode == 1001) {
            String result = data.getStringExtra("result");
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(1001,intent);
            finish();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * OkHttp callbacks run on a background thread, so the early returns in onResponse use this
     * helper to dismiss the dialog on the UI thread.
     */
    private void dismissProgressOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
            }
        });
    }

    /**
     * 物料列表
     */
    private void getMaterialListHttp() {

        // When offline, a toast is shown and no progress dialog is opened, so nothing needs
        // dismissing.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }

        // Every failure branch, every early return and both handler messages dismiss this dialog.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();

        FormBody.Builder fbuilder = new FormBody.Builder();
        // Conn is sent twice, as Conn and as platform; exitcode goes under the Code key and listck
        // under ck.
        fbuilder
                .add("Conn", Conn)
                .add("platform", Conn)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("orderno", orderno)
                .add("Code", exitcode)
                .add("ck", listck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("Auth", Auth);
        FormBody fRequestBody = fbuilder.build();

        // The URL is Http + Service + Slash + Gateway + Slash + GetMaterialsList, with Conn
        // repeated as the conn query parameter.
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetMaterialsList + "?conn=" + Conn)
                .post(fRequestBody)
                .build();

        // enqueue runs the call asynchronously, and both callbacks run on an OkHttp worker thread,
        // so all view work goes through runOnUiThread or mHandler.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and refused connections show their own message. Any other IOException
                // closes the dialog and shows the general network message.
                if (e instanceof SocketTimeoutException) {
                    //判断超时异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AddMaterialActivity.this, getResources().getString(R.string.connection_timedout));
                        }
                    });
                }
                else if (e instanceof ConnectException) {
                    //判断连接异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AddMaterialActivity.this, getResources().getString(R.string.connection_out));
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AddMaterialActivity.this, getResources().getString(R.string.error_net));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Each early return below dismisses the progress dialog on the UI thread first.
                if (response == null) {
                    dismissProgressOnUi();
                    return;
                }
                // string() reads the whole body at once; an empty body ends the call with only the
                // dialog dismissed, and the views stay as they were.
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    dismissProgressOnUi();
                    return;
                }
                GetMaterialsListBean bean = GsonUtil.GsonToBean(result, GetMaterialsListBean.class);
                if (bean == null) {
                    dismissProgressOnUi();
                    return;
                }
                // This local code shadows the user code field. Success needs both values to equal
                // 1: for example, code 1 with wsCode 0 sends message 1 and keeps the previous
                // list.
                int code = bean.getCode();
                int wsCode = bean.getWsCode();
                Msg = bean.getMsg();
                if (code == 1 && wsCode == 1) {
                    list = bean.getData();
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });

    }
}
