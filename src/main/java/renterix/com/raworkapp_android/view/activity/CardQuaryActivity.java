/*
 * Shows a paged list of log entries fetched from the GetUserPassLogList endpoint for one selected
 * ck value. initView reads stored login data, builds the ck choices from the saved login message
 * and sends the first request. initData wires pull-to-refresh, load-more and two navigation
 * clicks. HttpList posts the request; its callback appends rows on the UI thread and signals the
 * Handler, which updates the progress bar, the empty view and the adapter. Refresh, a result from
 * CardActivity and database flags read in onResume all reset pageIndex to 1 and clear the list
 * before reloading.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.GetUserPassAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.GetUserPassLogListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class CardQuaryActivity extends BaseActivity {

    private static final String TAG = "CardQuaryActivity";
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.tv_title_left)
    LinearLayout Tvtitleleft;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.lin_replace_org)
    RelativeLayout Lin_replace_org;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.finc_ckname)
    TextView fincckname;
    /**
     * Keys into the "user" preferences; CONN, NAME, AUTH, DEVICECODE and ACCESSTOKENS double as
     * request parameter names in HttpList.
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
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    /**
     * Updated in onResume only when the database has a DIGNDAN value; otherwise it keeps its last
     * value.
     */
    private int ProjectConstant_DIGNDAN;
    private String code;
    private String excode;
    private String accesstokens;
    private String devicecode;
    private String name;
    private String Service;
    private String idcustomer;
    private String Gateway;
    private String Conn;
    private String Auth;

    private SharedPrefUtil sps;
    /**
     * Read from the database when the activity object is constructed and concatenated into the
     * request URL by HttpList.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetUserPassLogList = DBManagerSingletonUtil.getDBManager().qurey("GetUserPassLogList");
    /**
     * The stored value must be an integer string, since parseInt runs during construction.
     */
    private int ProjectConstant_OFFLINECACHING_TYPE = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("OFFLINECACHING_TYPE"));

    private GetUserPassAdapter mainTaskLvAd;
    private int codee;
    private int wsCode;
    private String Msg;

    /**
     * Shared by the request callback, the Handler and the adapter; it is only changed on the UI
     * thread.
     */
    private ArrayList<GetUserPassLogListBean.DataBean.UserpasslogBean> list = new ArrayList<>();
    /**
     * One-based page number sent with each request: load-more increments it, and every reload sets
     * it back to 1.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    /**
     * Set after initView's own request and cleared at the end of onResume, so the onResume reloads
     * skip the resume that directly follows initView and run only on later ones.
     */
    private boolean justStarted;
    /**
     * Created without a Looper argument on the thread that builds the activity, so handleMessage
     * runs there; message 0 means rows were added, message 1 means the server reported failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    progrs.setVisibility(View.GONE);
                    linnodata.setVisibility(View.GONE);
                    // The adapter is created once. It is attached to the list view on that first
                    // successful load.
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new GetUserPassAdapter(CardQuaryActivity.this);
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        // Later successful loads reuse the adapter and refresh it only when the
                        // list holds rows.
                        if ((list != null && list.size() > 0)) {
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }

                    break;
                case 1:
                    progrs.setVisibility(View.GONE);
                    // On failure with rows already showing, keep them and show the server's Msg as
                    // a toast; with no rows, show the empty-data view and no toast.
                    if ((list != null && list.size() > 0)) {
                        linnodata.setVisibility(View.GONE);
                        BToast.showText(CardQuaryActivity.this, Msg, 2);
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
    /**
     * listck is the ck value sent in each request; listt holds the code and name pairs taken from
     * the login data.
     */
    private String listck;
    private List<CkbBean> listt;
    private String ckk;
    private String ckkname;


    @Override
    public int initLayout() {
        return R.layout.activity_card_quary;
    }

    @Override
    public void initView() {
        // Must run before any @BindView field is used below.
        ButterKnife.bind(this);
        tvTitle.setText("出入登记");
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        excode = sps.getString(ProjectConstant_EXITCODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idcustomer = getIntent().getStringExtra("idcustomer");

        String userMessage = sps.getString(ProjectConstant_USERMESSAGE, null);
        // Each org's conns are flattened in order, e.g. orgs with 2 and 1 conns give 3 entries,
        // with the first org's first conn at index 0.
        List<AppLogin.DataBean.OrgsBean> orgs = GsonUtil.GsonToBean(userMessage, AppLogin.class).getData().getOrgs();
        listt = new ArrayList<>();
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();

            for (int t = 0; t < conns.size(); t++) {
                // These locals shadow the code and name fields, which keep the values read from
                // preferences.
                String code = conns.get(t).getCode();
                String name = conns.get(t).getName();
                CkbBean ckbBean = new CkbBean();
                ckbBean.setUserck_name(name);
                ckbBean.setUserck(code);
                listt.add(ckbBean);
            }
        }
        // With no idcustomer extra the first ck entry is the default, which needs at least one
        // conn. Otherwise the ck and ckname extras are used when non-empty; an empty ck leaves
        // listck null, and the request then carries "ck=null".
        if (TextUtils.isEmpty(idcustomer)) {
            CkbBean ckbBean = listt.get(0);
            fincckname.setText(ckbBean.getUserck_name());
            listck = ckbBean.getUserck();
        } else {
            ckk = getIntent().getStringExtra("ck");
            ckkname = getIntent().getStringExtra("ckname");
            if (!TextUtils.isEmpty(ckk)) {
                listck = ckk;
            }
            if (!TextUtils.isEmpty(ckkname)) {
                fincckname.setText(ckkname);
            }
        }

        // The first load runs before justStarted is set, which is what lets the next onResume skip
        // its own reload.
        HttpList();
        justStarted = true;
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The 500 ms only delays the end of the refresh animation; the list is cleared and
                // page 1 is requested right away.
                refreshlayout.finishRefresh(500);
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                pageIndex = 1;
                HttpList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is bumped before the request, so the first load-more asks for
                // page 2.
                pageIndex++;
                HttpList();
                refreshlayout.finishLoadmore(500);
                // Turns off automatic loading at the bottom, so each further page needs an
                // explicit pull-up.
                refreshlayout.setEnableAutoLoadmore(false);
            }
        });
        Tvtitleleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 pairs with onActivityResult, which reloads only when CardActivity
                // answers with result code 1.
                startActivityForResult(new Intent(CardQuaryActivity.this, CardActivity.class)
                        .putExtra("idcustomer", "")
                        .putExtra("time", "")
                        .putExtra("openid", "")
                        .putExtra("ck", ""), 1);
            }
        });
        Lin_replace_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CardQuaryActivity.this, SwitchCkActivityFW.class).putExtra("ck", "1"));
                // This activity closes after opening the switch screen.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must be 1; the result code 1 is the app's own value, not RESULT_OK, which is
        // -1.
        if (requestCode == 1 && resultCode == 1) {
            list.clear();
            pageIndex = 1;
            HttpList();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flag 1 triggers one reload; it is then written back as 0 to both the database and the
        // field so later resumes don't repeat it.
        if (ProjectConstant_OFFLINECACHING_TYPE == 1) {
            if (!justStarted) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                pageIndex = 1;
                HttpList();
            }
            DBManagerSingletonUtil.getDBManager().update("OFFLINECACHING_TYPE", Integer.toString(0));
            ProjectConstant_OFFLINECACHING_TYPE = 0;
        }
        // Read again from the database on each resume, so a 0 written below takes effect on the
        // next resume.
        if (DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN") != null) {
            ProjectConstant_DIGNDAN = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN"));
        }
        if (ProjectConstant_DIGNDAN == 1) {
            if (!justStarted) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                pageIndex = 1;
                HttpList();
            }
            DBManagerSingletonUtil.getDBManager().update("DIGNDAN", Integer.toString(0));
        }
        justStarted = false;
    }

    private void HttpList() {
        // Only the no-network view changes between branches; progress is hidden either way, and
        // the request below is still attempted offline.
        if (NetUtils.isNetworkConnected(this)) {
            llNonet.setVisibility(View.GONE);
            progrs.setVisibility(progrs.GONE);
        } else {
            llNonet.setVisibility(View.VISIBLE);
            progrs.setVisibility(progrs.GONE);
        }
        try {
            // URL is Http + Service + Slash + Gateway + Slash + endpoint. The body is a key=value
            // string joined by "&", with Conn sent as both platform and Conn and keyword left
            // empty; on page 2 it includes "pageSize=10&pageIndex=2".
            String webUrlhead = Http + Service + Slash + Gateway + Slash + GetUserPassLogList;
            final StringBuffer sb = new StringBuffer();
            sb.append("platform=" + Conn);
            sb.append("&" + ProjectConstant_CONN + "=" + Conn);
            sb.append("&UserCode=" + code);
            sb.append("&ck=" + listck);
            sb.append("&Code=" + excode);
            sb.append("&" + ProjectConstant_NAME + "=" + name);
            sb.append("&" + ProjectConstant_AUTH + "=" + Auth);
            sb.append("&" + "pageSize" + "=" + pageSize);
            sb.append("&" + "pageIndex" + "=" + pageIndex);
            sb.append("&" + "keyword=");
            sb.append("&" + ProjectConstant_DEVICECODE + "=" + devicecode);
            sb.append("&" + ProjectConstant_ACCESSTOKENS + "=" + accesstokens);
            // The callback switches to the UI thread before touching list or the Handler.
            HttpUtils.doPostAsyn(webUrlhead, sb.toString(), new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    // An empty or unparseable response returns silently, so the progress and empty
                    // views keep their current state.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    } else {
                        final GetUserPassLogListBean getLocationBean = GsonUtil.GsonToBean(result, GetUserPassLogListBean.class);
                        if (getLocationBean == null)
                            return;
                        codee = getLocationBean.getCode();
                        wsCode = getLocationBean.getWsCode();
                        Msg = getLocationBean.getMsg();
                        // Either code or wsCode equal to 1 counts as success.
                        if (codee == 1 || wsCode == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rows are appended, not replaced, so pages accumulate;
                                    // callers clear the list before asking for page 1.
                                    List<GetUserPassLogListBean.DataBean.UserpasslogBean> item = getLocationBean.getData().getUserpasslog();
                                    list.addAll(item);
                                    handler.sendEmptyMessage(0);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(1);
                                }
                            });

                        }
                    }

                }
            });
        } catch (Exception e) {
            // Errors while building or sending the request are only printed; the views keep their
            // current state.
            e.printStackTrace();
        }


    }

    /**
     * The back view closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
