/*
 * Shows the list of materials for one material type and lets the user pick one to open in
 * MaterialActivity, then relays that screen's result back to its own caller. initView reads
 * session values from the "user" preferences and the listck and secondFloorId extras, and initData
 * posts them to the TypeMaterialsList endpoint with OkHttp. The asynchronous callback runs off the
 * main thread, so it only stores the parsed list and message in fields and sends a what code to
 * mHandler. mHandler's handleMessage then updates the ListView, progress views and empty-state
 * layout on the main thread. Endpoint path pieces come from DBManager lookups made when the
 * activity object is constructed.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AddMateriaAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetMaterialsListBean;
import renterix.com.raworkapp_android.model.bean.GetMaterialsTypeBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class AddMaterialTjActivity extends BaseActivity {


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
     * ListView that holds the material rows; case 0 of mHandler attaches a new AddMateriaAdapter
     * to it after each successful load.
     */
    @BindView(R.id.tv_classname)
    ListView tvClassname;
    /**
     * Logcat  调试使用
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Material rows from the last successful TypeMaterialsList response. They are written on the
     * OkHttp callback thread before message 0 is sent, and stay null until a load succeeds, which
     * case 1 uses to choose between the no-data layout and a toast.
     */
    private List<GetMaterialsListBean.DataBean> list;
    /**
     * Type rows from HttpListTit, stored before message 5 is sent.
     */
    private List<GetMaterialsTypeBean.DataBean> data;
    /**
     * Created in the instance initializer, so it exists before initData can start a request whose
     * callback posts to it.
     */
    private Handler mHandler;
    private AddMateriaAdapter mainTaskLvAd;
    private SharedPrefUtil sps;
    /**
     * 用户的个人键
     */
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Keys into the "user" preferences; the values are read once in initView, some through
     * getString and others through getPrimitiveString.
     */
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    /**
     * 无网络
     */
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    /**
     * 加载中...
     */
    @BindView(R.id.progrs)
    ProgressBar progrs;
    /**
     * 无数据显示
     */
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    /**
     * Path pieces looked up by key through DBManager while the activity is being constructed,
     * since field initializers run then; request URLs join them as Http + Service + Slash +
     * Gateway + Slash + endpoint + "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetMaterialsType = DBManagerSingletonUtil.getDBManager().qurey("GetMaterialsType");
    private final String TypeMaterialsList = DBManagerSingletonUtil.getDBManager().qurey("TypeMaterialsList");
    /**
     * ck value from the launching intent; it is sent in both requests and forwarded to
     * MaterialActivity on item click.
     */
    private String listck;
    /**
     * Material type id from the secondFloorId extra, sent as the Idtype form field.
     */
    private String idtype;
    /**
     * Server message from the latest parsed response; case 1 toasts it only when a list is already
     * loaded.
     */
    private String Msg;


    @Override
    public int initLayout() {
        return R.layout.activity_add_material_tj;
    }

    @Override
    public void initView() {
        // Binding has to happen before tvTitle or any other bound view is touched.
        ButterKnife.bind(this);
        tvTitle.setText("添加物料");
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // Missing session values default to null and are sent unchanged as form fields.
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);

        // The extras read here are what initData and the item click use, so initView must run
        // before initData.
        Intent intent = getIntent();
        listck = intent.getStringExtra("listck");
        idtype = intent.getStringExtra("secondFloorId");
    }

    @Override
    public void initData() {
        // Only the material list is requested here, using the idtype read in initView.
        HttpList(idtype);
    }


    /**
     * 物料类别
     */
    private void HttpListTit() {
        //网络判断
        if (!NetUtils.isNetworkConnected(this)) {
            // Without a connection only a toast is shown; no dialog or request is started.
            BToast.showText(this, getResources().getString(R.string.error_net));
        } else {
            //显示圆形旋转框
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            //创建okHttpClient对象
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            // Same session fields as HttpList but without Idtype; platform carries the Conn value
            // as well.
            FormBody.Builder mBuild = new FormBody.Builder();
            mBuild.add("Conn", Conn)
                    .add("platform", Conn)
                    .add("accesstokens", accesstokens)
                    .add("UserCode", code)
                    .add("Code", exitcode)
                    .add("ck", listck)
                    .add("devicecode", devicecode)
                    .add("name", name)
                    .add("Auth", Auth);
            RequestBody requestBodyPost = mBuild.build();
            //创建一个请求对象
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + GetMaterialsType + "?" + "conn=" + Conn)
                    .post(requestBodyPost)
                    .build();
            //发送请求获取响应
            Call call = okHttpClient.newCall(request);
            //异步请求
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only timeout and connect failures dismiss the dialog and toast; other
                    // IOExceptions get no UI action here. Both blocks switch to the UI thread
                    // because OkHttp calls back on its own thread.
                    if (e instanceof SocketTimeoutException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(AddMaterialTjActivity.this, getResources().getString(R.string.connection_timedout));
                            }
                        });
                    }
                    if (e instanceof ConnectException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(AddMaterialTjActivity.this, getResources().getString(R.string.connection_out));
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (response != null) {
                        // string() reads the whole response body into memory at once.
                        String result = response.body().string();
                        if (!PublicUtils.isEmpty(result)) {
                            GetMaterialsTypeBean getPhoneListBean = GsonUtil.GsonToBean(result, GetMaterialsTypeBean.class);
                            if (getPhoneListBean != null) {
                                int code = getPhoneListBean.getCode();
                                int wsCode = getPhoneListBean.getWsCode();
                                Msg = getPhoneListBean.getMsg();
                                // Success needs both code and wsCode equal to 1 and sends the type
                                // list as message 5; any other pair sends message 6. An empty body
                                // or a null bean sends nothing.
                                if (code == 1 && wsCode == 1) {
                                    data = getPhoneListBean.getData();
                                    mHandler.sendEmptyMessage(5);
                                } else {
                                    mHandler.sendEmptyMessage(6);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the MaterialActivity launch from the item click. On result code
        // 1001 its "result" extra is passed back to this screen's caller with the same code and
        // this screen closes. data must be non-null on this path, since getStringExtra is called
        // on it.
        if (requestCode == 1000 && resultCode == 1001) {
            String result = data.getStringExtra("result");
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(1001, intent);
            finish();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 物料列表
     *
     * @param idtype
     */
    private void HttpList(String idtype) {
        Log.e(TAG, idtype);
        //网络判断
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
        } else {
            //显示圆形旋转框
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            //创建okHttpClient对象
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder mBuild = new FormBody.Builder();
            // Form fields carry the session values plus ck and the type id; platform is sent with
            // the Conn value too.
            mBuild.add("Conn", Conn)
                    .add("platform", Conn)
                    .add("accesstokens", accesstokens)
                    .add("UserCode", code)
                    .add("Code", exitcode)
                    .add("ck", listck)
                    .add("Idtype", idtype)
                    .add("devicecode", devicecode)
                    .add("name", name)
                    .add("Auth", Auth);
            Log.e(TAG, "idtype:" + idtype + "---" + listck);
            RequestBody requestBodyPost = mBuild.build();
            //创建一个请求对象
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + TypeMaterialsList + "?" + "conn=" + Conn)
                    .post(requestBodyPost)
                    .build();
            //发送请求获取响应
            Call call = okHttpClient.newCall(request);
            //异步请求
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Timeout and connect failures only dismiss the dialog and toast; any other
                    // IOException also hides the inline progress bar. All three branches switch to
                    // the UI thread since the callback runs on an OkHttp thread.
                    if (e instanceof SocketTimeoutException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(AddMaterialTjActivity.this, getResources().getString(R.string.connection_timedout));
                            }
                        });
                    } else if (e instanceof ConnectException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(AddMaterialTjActivity.this, getResources().getString(R.string.connection_out));
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                progrs.setVisibility(View.GONE);
                                BToast.showText(AddMaterialTjActivity.this, getResources().getString(R.string.connection_out));
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (response != null) {
                        String result = response.body().string();
                        if (!PublicUtils.isEmpty(result)) {
                            GetMaterialsListBean getPhoneListBean = GsonUtil.GsonToBean(result, GetMaterialsListBean.class);
                            if (getPhoneListBean != null) {
                                int code = getPhoneListBean.getCode();
                                int wsCode = getPhoneListBean.getWsCode();
                                Msg = getPhoneListBean.getMsg();
                                // Both code and wsCode must be 1 to send message 0; any other
                                // pair, a null bean or an empty body sends message 1. Example:
                                // code 1 with wsCode 0 leaves list unchanged and reaches case 1.
                                if (code == 1 && wsCode == 1) {
                                    list = getPhoneListBean.getData();
                                    mHandler.sendEmptyMessage(0);
                                } else {
                                    mHandler.sendEmptyMessage(1);
                                }
                            } else {
                                mHandler.sendEmptyMessage(1);
                            }
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }
            });
        }
    }

    {
        //初始化hander信息
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Success: hide the spinner and the empty state, then bind a new adapter over
                    // list.
                    case 0:
                        progrs.setVisibility(View.GONE);
                        linnodata.setVisibility(View.GONE);
                        SYSDiaLogUtils.dismissProgress();
                        mainTaskLvAd = new AddMateriaAdapter(AddMaterialTjActivity.this);
                        //设置原数据并且刷新
                        mainTaskLvAd.setData(list);
                        tvClassname.setAdapter(mainTaskLvAd);
                        mainTaskLvAd.notifyDataSetChanged();
                        // Item clicks open MaterialActivity for the chosen idmerc with request
                        // code 1000, which onActivityResult matches.
                        mainTaskLvAd.setOnItemClickListener(new AddMateriaAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(int positio, String idmerc, int position) {
                                startActivityForResult(new Intent(AddMaterialTjActivity.this, MaterialActivity.class).putExtra("idmerc", idmerc).putExtra("listck", listck), 1000);
                            }
                        });
                        break;

                    // Failure with an earlier list still shown keeps that list and toasts the
                    // server message; otherwise the no-data layout is revealed. Example: if the
                    // first load returns code 0, list is still null, so the empty layout appears
                    // and Msg is not shown.
                    case 1:
                        SYSDiaLogUtils.dismissProgress();
                        progrs.setVisibility(View.GONE);
                        if (list != null && list.size() > 0) {
                            linnodata.setVisibility(View.GONE);
                            BToast.showText(AddMaterialTjActivity.this, Msg);
                        } else {
                            linnodata.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        };
    }

}
