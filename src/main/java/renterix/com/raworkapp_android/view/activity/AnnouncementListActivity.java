/*
 * Shows the property notices as a paged list. initView reads the user's credentials and server
 * address parts from shared preferences and requests the first page. Each response is appended to
 * the shared list field, and the callback then posts message 0 (success) or 1 (failure) to the
 * handler, which updates the views. Pull-to-refresh and the external reload callback both clear
 * the list and reset pageIndex to 1 before requesting. Load-more only advances pageIndex, so pages
 * accumulate in the list. Tapping a row opens AnnouncementDetailActivity with that row's fields.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackData;
import renterix.com.raworkapp_android.common.listener.WorkOrderListener;
import renterix.com.raworkapp_android.model.adapter.AlotAnnonAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CommunityBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 物业公告
 */

public class AnnouncementListActivity extends BaseActivity {
    private static final String TAG = "AnnouncementListActivity";

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.activity_alot_announ)
    RelativeLayout activityAlotAnnoun;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.tv_net)
    TextView tvNet;

    private SharedPrefUtil sps;
    /**
     * Filled once in initView from the "user" preferences; the request methods build both the URL
     * and the form body from these values.
     */
    private String mCode, mService, mGateway, mConn, mCk, mName, mAuth, mAccesstokens, mDevicecode;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";// 用户code

    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";// access_token
    private final String ProjectConstant_DEVICECODE = "devicecode";

    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_EXITCODE = "exitcode";
    /**
     * These are looked up when the activity instance is constructed. The request URL is Http +
     * mService + Slash + mGateway + Slash + the endpoint value.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");

    //物业公告
    private final String CommunityNotice = DBManagerSingletonUtil.getDBManager().qurey("CommunityNotice");
    //发票配置
    private final String GetInvoiceConfig = DBManagerSingletonUtil.getDBManager().qurey("GetInvoiceConfig");
    /**
     * Backs the adapter and is indexed by list position on item click. Pages are appended to it,
     * and it is cleared only on refresh or reload.
     */
    private ArrayList<CommunityBean.DataBean> list = new ArrayList<>();
    /**
     * With pageSize 10, the second load-more after a refresh requests page 3.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    /**
     * These three are written by the response callback; the handler reads mMsg when it handles
     * message 1.
     */
    private int codee;//返回的code
    private int wsCode;//返回的wsCode
    private String mMsg;//请求失败时提示的内容

    /**
     * Receives messages from the response callback, so view changes happen in handleMessage rather
     * than in the callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progrs.setVisibility(View.GONE);
                    linnodata.setVisibility(View.GONE);
                    // The adapter is built and attached on the first success, even an empty page.
                    // Later successes only notify it.
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new AlotAnnonAdapter(AnnouncementListActivity.this);
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        //刷新
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }
                    break;
                // On failure, rows already shown stay and the server message appears as a toast.
                // With no rows, the no-data layout is shown instead.
                case 1:
                    progrs.setVisibility(View.GONE);
                    if (list != null && list.size() > 0) {
                        linnodata.setVisibility(View.GONE);
                        BToast.showText(AnnouncementListActivity.this, mMsg, 2);
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    private AlotAnnonAdapter mainTaskLvAd;

    @Override
    public int initLayout() {
        return R.layout.activity_alot_announ;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("物业公告");
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        mCode = sps.getString(ProjectConstant_CODE, null);// 用户Code
        mService = sps.getPrimitiveString(ProjectConstant_SERVICE, null);// 地址前部
        mGateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);// 地址中部
        mConn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        mCk = sps.getString(ProjectConstant_CK, null);
        mName = sps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = sps.getString(ProjectConstant_AUTH, null);
        mAccesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        mDevicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // The first page is requested as soon as the fields are loaded, before initData attaches
        // the listeners.
        getCommunityNoticeHttp();
        //回调时清空并重新加载
        CallBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String str) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                pageIndex = 1;
                getCommunityNoticeHttp();
            }
        });
    }

    @Override
    public void initData() {
        //刷新和加载监听事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh spinner is closed after a 500 ms delay, independent of when the
                // request finishes.
                refreshlayout.finishRefresh(500);
                //清空list
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                // Resetting pageIndex is needed because load-more may have advanced it; otherwise
                // a refresh would fetch a later page into the emptied list.
                pageIndex = 1;
                getCommunityNoticeHttp();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request is sent.
                pageIndex++;
                getCommunityNoticeHttp();
                refreshlayout.finishLoadmore(500);
                // Auto load-more is turned off after each manual load-more.
                refreshlayout.setEnableAutoLoadmore(false);
            }
        });
        //返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //listview_item点击事件
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's title goes under "searchtext", its content under "onecomtitle" and its
                // start date under "onecomconnt".
                startActivity(new Intent(AnnouncementListActivity.this, AnnouncementDetailActivity.class)
                        .putExtra("searchtext", list.get(position).getTitle())
                        .putExtra("onecomtitle", list.get(position).getContent())
                        .putExtra("onecomconnt", list.get(position).getStDate())
                );
            }
        });
    }


    private void getCommunityNoticeHttp() {
        try {
            // The body is a form-style string built by concatenation; for example, page 2 gives
            // "...&PageIndex=2&PageSize=10" after the platform and Auth pairs.
            HttpUtils.doPostAsyn(Http + mService + Slash + mGateway + Slash + CommunityNotice,
                    "platform=" + mConn +
                            "&Auth=" + mAuth +
                            "&PageIndex=" + pageIndex +
                            "&PageSize=" + pageSize, new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // An empty body, or one GsonUtil cannot turn into a CommunityBean,
                            // returns without posting to the handler.
                            if (PublicUtils.isEmpty(result))
                                return;
                            Log.e(TAG, result);
                            CommunityBean bean = GsonUtil.GsonToBean(result, CommunityBean.class);
                            if (bean == null)
                                return;
                            codee = bean.getCode();
                            wsCode = bean.getWsCode();
                            mMsg = bean.getMsg();
                            // Success is a code of 1 or a wsCode of 1. Either one is enough to
                            // append the page.
                            if (codee == 1 || wsCode == 1) {
                                List<CommunityBean.DataBean> data = bean.getData();
                                // The page is appended to the shared list before message 0 tells
                                // the handler to show it.
                                list.addAll(data);
                                handler.sendEmptyMessage(0);

                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog and posts a form to the GetInvoiceConfig endpoint through the shared
     * OkHttp client. The dialog is closed on either outcome, and a non-empty response is only
     * logged.
     */
    private void getInvoiceConfigHttp(){
        //发票配置
        SYSDiaLogUtils.showProgressDialog(this,
                SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        OkHttpClient client = OkHttpSingletonUtil.getInstance();

        //需要参数
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("Conn",mConn);
        // The mConn value is sent twice, once as "Conn" and once as "platform".
        builder.add("platform", mConn);
        builder.add("accesstokens", mAccesstokens);
        builder.add("UserCode", mCode);


        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + GetInvoiceConfig)
                .post(body)
                .build();


        // enqueue runs the call asynchronously, and OkHttp invokes these callbacks off the main
        // thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the dialog is closed through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (response == null)
                    return;
                // string() reads the whole response body into memory and closes it.
                String result = response.body().string();
                if (PublicUtils.isEmpty(result))
                    return;
                Log.d(TAG,result);
            }
        });


    }

}
