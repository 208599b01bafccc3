/*
 * Shows a paged list of schedule detail rows for the IdSchedule passed in the host activity's
 * intent. setUpView loads credentials and endpoint parts from the "user" preferences and starts
 * the first request. HttpList posts them with the current pageIndex. A successful reply appends
 * its details to the shared list and sends handler message 0; a failed reply sends message 1.
 * Pull-to-refresh, and onStart when the reload flag is set, clear the list and go back to page 1,
 * while load-more moves to the next page.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.WorkDelFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.ScheduleListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.RectiContActivity;

/**
 * 整改中的 fragment
 */
public class RectiFragment extends BaseFragment {

    private static final String TAG = "RectiFragment";

    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to set the bound view
     * fields back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    private SharedPrefUtil sps;
    private WorkDelFgAdapter mainTaskLvAd;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_CK = "Ck";
    /**
     * Read from the local database when the fragment object is created, before any view exists;
     * together with Service and Gateway these build the request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String RectifyList = DBManagerSingletonUtil.getDBManager().qurey("RectifyList");
    /**
     * Holds every row loaded so far across pages. Replies append to it on the UI thread, refresh
     * and the reload flag clear it, and the adapter receives it through setData.
     */
    private ArrayList<ScheduleListBean.DataBean.DetailsBean> list = new ArrayList<>();
    /**
     * Starts at 1. Refresh and reload set it back to 1, and each load-more adds 1 before
     * requesting, with 10 rows asked for per page.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String Ck;
    private String idSchedule;
    /**
     * Message text from the latest parsed reply, shown as a toast by handler message 1.
     */
    private String getMsg;


    /**
     * Message 0 follows a successful page and shows the rows; message 1 follows a reply whose code
     * and wsCode are both other than 1. The null check on progrs skips both once the views are
     * unbound.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progrs == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    progrs.setVisibility(View.GONE);
                    // The adapter is created once. The first batch, even an empty one, sets the
                    // data and attaches it, and later batches only notify.
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new WorkDelFgAdapter(getContext());
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                    progrs.setVisibility(View.GONE);
                    // The toast appears only while rows from earlier pages are shown, for example
                    // when a third page fails; with nothing loaded, the no-data panel is shown
                    // instead and there is no toast.
                    if (list != null && list.size() > 0) {
                        BToast.showText(getContext(), getMsg);
                        linnodata.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds this fragment's annotated fields to the view built by the base class and keeps the
        // Unbinder for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_fragment;
    }

    @Override
    protected void setUpView() {
        // Missing preference entries stay null here and are later sent as the text null by enc.
        sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        Intent intent = mActivity.getIntent();
        // Schedule id from the host activity's intent; every page request sends it.
        idSchedule = intent.getStringExtra("IdSchedule");
        HttpList();
    }

    @Override
    public void onStart() {
        super.onStart();
        sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        // The flag is not changed here, so while it holds 100 every onStart reloads from page 1.
        int gd_start = sps.getInt("gd_start", 0);
        // 100 表示需要重新加载列表
        if (gd_start == 100) {
            list.clear();
            if (mainTaskLvAd != null) {
                mainTaskLvAd.notifyDataSetChanged();
            }
            pageIndex = 1;
            HttpList();
        }
    }

    @Override
    protected void setUpData() {

        // The list is cleared before the request, so page 1 replaces the old rows instead of being
        // added after them; finishRefresh ends the pull animation on a timer, whenever the reply
        // arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);//1000代表1秒
                list.clear();
                if (mainTaskLvAd != null) {
                    mainTaskLvAd.notifyDataSetChanged();
                }
                pageIndex = 1;
                HttpList();
                refreshlayout.setEnableAutoLoadmore(false);//禁用自动加载
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so after the first page the first
                // load-more asks for pageIndex=2.
                pageIndex++;
                HttpList();
                refreshlayout.setEnableAutoLoadmore(false);//开启或禁用自动加载,true表示开启自动加载功能
                refreshlayout.finishLoadmore(1000);//传入false表示加载失败

            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions start at 0 but the pageIndex extra is 1-based text, so tapping the
                // first row sends "1"; both ids come from that same row of list.
                int pos = position + 1;
                startActivity(new Intent(getContext(), RectiContActivity.class)
                        .putExtra("IdSchedule", list.get(position).getIdSchedule())
                        .putExtra("pageIndex", pos + "")
                        .putExtra("idschdetail", list.get(position).getIdSchDetail())
                );
            }
        });
    }

    private void HttpList() {
        // Any exception while encoding or starting the request is printed and swallowed, so no
        // handler message is sent.
        try {
            // The URL is Http+Service+Slash+Gateway+Slash+RectifyList. Parameters are URL-encoded,
            // and Conn is sent as both platform and Conn.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + RectifyList,
                    "platform=" + enc(Conn) + "&Conn=" + enc(Conn) + "&ck=" + enc(Ck) + "&name=" + enc(name) +
                            "&devicecode=" + enc(devicecode) + "&accesstokens=" + enc(accesstokens) + "&UserCode=" + enc(code) + "&Auth=" + enc(Auth) +
                            "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&idSchedule=" + enc(idSchedule),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // An empty or unparsable response returns without a message, so the
                            // progress bar stays visible. A reply after onDestroyView is dropped.
                            if (progrs == null || PublicUtils.isEmpty(result)) {
                                return;
                            }
                            //Gson解析
                            final ScheduleListBean scheduleListBean = GsonUtil.GsonToBean(result, ScheduleListBean.class);
                            if (scheduleListBean == null) {
                                return;
                            }
                            // This local code shadows the field holding the user code. code 1 is
                            // checked first and wsCode 1 is the fallback, and both take the same
                            // success path.
                            int wsCode = scheduleListBean.getWsCode();
                            int code = scheduleListBean.getCode();
                            getMsg = scheduleListBean.getMsg();
                            if (code == 1) {
                                // The append and view changes go through runOnUiThread, so list is
                                // changed on the thread where the adapter reads it.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progrs.setVisibility(View.GONE);
                                        linnodata.setVisibility(View.GONE);
                                        ScheduleListBean.DataBean data = scheduleListBean.getData();
                                        List<ScheduleListBean.DataBean.DetailsBean> details = data.getDetails();
                                        list.addAll(details);
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            } else if (wsCode == 1) {

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progrs.setVisibility(View.GONE);
                                        linnodata.setVisibility(View.GONE);
                                        ScheduleListBean.DataBean data = scheduleListBean.getData();
                                        List<ScheduleListBean.DataBean.DetailsBean> details = data.getDetails();
                                        list.addAll(details);
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            } else {
                                // Sent straight from the callback; the handler delivers it on the
                                // thread whose looper it was created with.
                                handler.sendEmptyMessage(1);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String.valueOf turns a null value into the text null before encoding, and UTF-8 form
     * encoding turns a space into a plus sign, so "a b" is sent as a+b.
     */
    private static String enc(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so late handler messages and HTTP replies return
        // early.
        unbinder.unbind();

    }

}
