/*
 * Shows the pending subset of schedule rows: each request adds ExecState from state to the same
 * paged POST, and the rows appear in a ListView with pull-to-refresh and load-more. setUpView
 * loads the session values from the "user" preferences and fetches page 1, setUpData wires the
 * refresh, load-more and tap listeners, and onStart reloads from page 1 when the "gd_start"
 * preference is 100. HttpList's callback appends rows to the shared list and posts a message to
 * handler, which updates the progress bar, the empty panel and the adapter. pageIndex is moved by
 * the listeners before a request and moved back by the callback on failure.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.InPlanFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.ScheduleListPageBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.QualityInfoActivity;

/**
 * 质量稽核 调度待办fragment
 */
public class IsPlanFragment extends BaseFragment {

    private static final String TAG = IsPlanFragment.class.getCanonicalName();
    @BindView(R.id.task_xListView)
    ListView xListView;
    /**
     * Set in onCreateView and used by onDestroyView; a second unbind throws.
     */
    Unbinder unbinder;
    @BindView(R.id.progrs)
    ProgressBar progrs;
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
     * Read from DBManager each time an instance is constructed; joined with Service and Gateway to
     * form the request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ScheduleListPage = DBManagerSingletonUtil.getDBManager().qurey("ScheduleListPage");

    /**
     * Filled by setUpView; a missing preference stays null and is sent as the text "null" by the
     * concatenation in HttpList.
     */
    private String code ;
    /**
     * Fields from the last parsed response; handler shows Msg when a request fails.
     */
    private int codee;
    private int wsCode;
    private String Msg;
    private String Service ;
    private String Gateway ;
    private String Conn ;
    private String name ;
    private String Auth ;
    private String accesstokens ;
    private String devicecode ;
    private String Ck;

    /**
     * Holds every loaded page; refresh and the onStart reload clear it, successful responses
     * append to it, and taps index it by position.
     */
    private ArrayList<ScheduleListPageBean.DataBean.SchedulelistBean> list = new ArrayList<>();
    private InPlanFgAdapter mainTaskLvAd;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number, pageSize fixed at 10 rows.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    /**
     * Sent as ExecState with every request; nothing in this class changes it.
     */
    private String state = "00";
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    /**
     * Kept as a field because onStart reads it again; setUpView and onStart each replace it with a
     * new instance.
     */
    private SharedPrefUtil sps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the four view fields that setUpData and the handler use.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_fragment;
    }

    @Override
    protected void setUpView() {
        // Loaded before the first HttpList call, which puts these values into the body.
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

        // First page load with pageIndex 1.
        HttpList();
    }

    @Override
    protected void setUpData() {
        //下来刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh(1000) ends the animation after one second, whatever the request
                // does. The list is cleared first, so page 1 replaces the rows, and the adapter is
                // told at once.
                refreshLayout.finishRefresh(1000);
                list.clear();
                if (mainTaskLvAd != null) {
                    mainTaskLvAd.notifyDataSetChanged();
                }
                pageIndex = 1;
                HttpList();
            }
        });

        //上加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so with pageSize 10 the second load-more after a
                // refresh sends pageIndex=3. A failed request steps it back.
                pageIndex++;
                HttpList();
                // The load-more animation ends after one second whatever the request returns.
                refreshLayout.finishLoadmore(1000);
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), QualityInfoActivity.class);
                // position is used as an index into list, so list and adapter rows must stay in
                // the same order.
                intent.putExtra("IdSchedule", list.get(position).getIdSchedule());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        // Defaults to 0, and only exactly 100 triggers the reload. Nothing here resets the flag,
        // so every onStart reloads while it stays 100. The list is emptied and the adapter
        // notified before page 1 is requested, so rows are not duplicated.
        int gd_start1 = sps.getInt("gd_start", 0);
        if (gd_start1 == 100){
            list.clear();
            if (mainTaskLvAd != null) {
                mainTaskLvAd.notifyDataSetChanged();
            }
            pageIndex = 1;
            HttpList();
        }
    }

    /**
     * Starts an asynchronous POST for page pageIndex filtered by state; the reply is handled in
     * the callback, and an exception while starting the request is only printed.
     */
    private void HttpList(){
        try {
            // Conn is sent as both platform and Conn; pageIndex and state are read at call time.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ScheduleListPage,
                    "platform=" + Conn + "&Conn=" + Conn + "&ck=" + Ck + "&name=" + name + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens + "&UserCode=" + code + "&pageSize=" + pageSize + "&Auth=" + Auth + "&pageIndex=" + pageIndex + "&ExecState=" + state,
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            Log.e(TAG, String.valueOf(result));
                            // An empty body, an unparseable body, or codes other than 1 all roll
                            // pageIndex back one unless it is 1. For example, a failed load-more
                            // that sent 4 leaves 3, and the next load-more retries 4. Only the
                            // code failure posts message 1; the other two change no views.
                            if (TextUtils.isEmpty(result)) {
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                return;
                            }
                            ScheduleListPageBean scheduleListPageBean = GsonUtil.GsonToBean(result, ScheduleListPageBean.class);
                            // A null bean is handled like an empty body.
                            if (scheduleListPageBean == null) {
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                return;
                            }

                            codee = scheduleListPageBean.getCode();
                            wsCode = scheduleListPageBean.getWsCode();
                            Msg = scheduleListPageBean.getMsg();

                            // The failure branch runs when either codee or wsCode differs from 1.
                            // Only when both equal 1 is the data read.
                            if (codee != 1 || wsCode != 1){
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                handler.sendEmptyMessage(1);
                                return;
                            }

                            ScheduleListPageBean.DataBean data = scheduleListPageBean.getData();
                            List<ScheduleListPageBean.DataBean.SchedulelistBean> schedulelist = data.getSchedulelist();
                            // Appended after earlier pages, which is why every path back to page 1
                            // clears list first.
                            list.addAll(schedulelist);

                            // View changes are left to handler instead of being made in the HTTP
                            // callback.
                            handler.sendEmptyMessage(0);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bound by the no-argument constructor to the Looper of the thread that creates the fragment.
     * Message 0 follows new rows and message 1 a failure reported by the server. A null progrs
     * means the views were unbound in onDestroyView, so a late reply changes nothing.
     */
    @SuppressLint("HandlerLeak")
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
                    // The empty panel is visible exactly when list is empty.
                    linnodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
                    // The adapter is created on the first non-empty result only; afterwards
                    // responses just notify it.
                    if (mainTaskLvAd == null) {
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd = new InPlanFgAdapter(getContext());
                            mainTaskLvAd.setData(list);
                            xListView.setAdapter(mainTaskLvAd);
                        }
                    } else {
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                    progrs.setVisibility(View.GONE);
                    // Msg is toasted only while rows are shown; an empty list gets the empty panel
                    // instead.
                    if (list != null && list.size() > 0) {
                        BToast.showText(getContext(), Msg);
                        linnodata.setVisibility(View.GONE);
                    }else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which the progrs check in handler depends on.
        unbinder.unbind();
    }
}
