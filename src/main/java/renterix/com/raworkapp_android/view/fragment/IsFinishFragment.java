/*
 * Shows a paged, pull-to-refresh list of schedules requested with ExecState "99", and opens
 * QualityInfoActivity for a tapped row. Base URL parts come from the local database when the
 * fragment object is built, and session values come from the "user" shared preferences in
 * setUpView. HttpList posts these values with the current pageIndex, and the rows from each reply
 * are appended to the list field. The Handler then updates the progress bar, the empty panel and
 * the adapter. Pull-to-refresh, the "gd_start" check in onStart and load-more all share list and
 * pageIndex, so each one resets or steps them before requesting again.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

public class IsFinishFragment extends BaseFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound view
     * fields below.
     */
    Unbinder unbinder;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    /**
     * Preference file name and key names that setUpView reads to fill the session fields sent with
     * each request.
     */
    private String ProjectConstant_USER_SHARED = "user";
    private String ProjectConstant_CODE = "code";
    private String ProjectConstant_SERVICE = "Service";
    private String ProjectConstant_GATEWAY = "Gateway";
    private String ProjectConstant_CONN = "Conn";
    private String ProjectConstant_NAME = "name";
    private String ProjectConstant_AUTH = "auth";
    private String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private String ProjectConstant_DEVICECODE = "devicecode";//设备编号
    private String ProjectConstant_CK = "Ck";
    /**
     * Looked up once at construction. The request URL is Http + Service + Slash + Gateway + Slash
     * + ScheduleListPage.
     */
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");//地址
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private String ScheduleListPage = DBManagerSingletonUtil.getDBManager().qurey("ScheduleListPage");//排程列表的url
    /**
     * Holds every loaded row. Replies append to it, refresh and onStart clear it, and item clicks
     * read it by position.
     */
    private ArrayList<ScheduleListPageBean.DataBean.SchedulelistBean> list = new ArrayList<>();
    /**
     * Stays at 1 or above, since each decrement in the callback is guarded by pageIndex > 1.
     */
    private Integer pageIndex = 1;//页码
    private Integer pageSize = 10;//每页记录数
    /**
     * Sent as ExecState; the sibling unfinished-list fragment differs only in this value and in
     * when it creates the adapter.
     */
    private String state = "99";//排程状态
    /**
     * Moves view work from the request callback to the looper of the thread that built the
     * fragment. Message 0 follows appended rows; message 1 follows failure codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The views are null once onDestroyView has unbound them, so a late reply stops here.
            if (progrs == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    linnodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
                    progrs.setVisibility(View.GONE);
                    // The adapter is created and attached on the first successful reply that
                    // brought rows. Later replies reuse it and just notify it after rows are
                    // appended.
                    if (mainTaskLvAd == null && list != null && list.size() > 0) {
                        mainTaskLvAd = new InPlanFgAdapter(getContext());
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.setData(list);
                            xListView.setAdapter(mainTaskLvAd);
                        }
                    } else {
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }
                    break;
                // On a failure reply the server message is toasted only while earlier rows are on
                // screen; otherwise the empty panel is shown.
                case 1:
                    progrs.setVisibility(View.GONE);
                    if (list != null && list.size() > 0) {
                        BToast.showText(getContext(), Msg);
                        linnodata.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Result codes and message from the last reply; Msg is read by the handler in case 1.
     */
    private int codee;
    private int wsCode;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String Ck;
    private String Msg;
    private SharedPrefUtil sps;
    /**
     * Null until a successful reply brings at least one row, so refresh and onStart check it
     * before notifying.
     */
    private InPlanFgAdapter mainTaskLvAd;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout first, so binding finds this layout's views.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void setUpView() {
        // The only place the session fields are filled. Later calls to HttpList reuse these values
        // even after the preferences change.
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
        // First request, for page 1.
        HttpList();
    }

    @Override
    protected void setUpData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after a fixed 1000 ms, not when the reply arrives.
                refreshlayout.finishRefresh(1000);
                // Replies are appended to list, so it must be emptied (and the adapter told) and
                // paging reset before reloading. Otherwise rows would be duplicated.
                list.clear();
                if (mainTaskLvAd != null) {
                    mainTaskLvAd.notifyDataSetChanged();
                }
                pageIndex = 1;
                HttpList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request so that it asks for the next
                // page, and stepped back if the request fails. The rows it returns are appended
                // after the current ones.
                pageIndex++;
                HttpList();
                // The load-more footer also closes after a fixed 1000 ms.
                refreshlayout.finishLoadmore(1000);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped row's IdSchedule, indexing list directly because it is the
                // list given to the adapter.
                startActivity(new Intent(getContext(), QualityInfoActivity.class).putExtra("IdSchedule", list.get(position).getIdSchedule()));
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start; a "gd_start" value of 100 clears the rows and reloads from page
        // 1, the same as pull-to-refresh.
        sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        if (sps.getInt("gd_start", 0) == 100) {
            list.clear();
            if (mainTaskLvAd != null) {
                mainTaskLvAd.notifyDataSetChanged();
            }
            pageIndex = 1;
            HttpList();
        }
    }

    /**
     * Starts one asynchronous page request; its results are applied only through the callback and
     * the handler.
     */
    private void HttpList() {
        try {
            // Values are joined into the body without encoding, and a null field becomes the text
            // "null".
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ScheduleListPage,
                    "platform=" + Conn +
                            "&Conn=" + Conn +
                            "&ck=" + Ck +
                            "&Auth=" + Auth +
                            "&name=" + name +
                            "&devicecode=" + devicecode +
                            "&accesstokens=" + accesstokens +
                            "&UserCode=" + code +
                            "&pageSize=" + pageSize +
                            "&pageIndex=" + pageIndex +
                            "&ExecState=" + state, new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // An empty reply undoes a load-more step and returns without any
                            // handler message, so the progress bar and empty panel are left
                            // unchanged. Example: pageIndex 2 becomes 1, while pageIndex 1 stays
                            // 1.
                            if (TextUtils.isEmpty(result)) {
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                return;
                            }
                            ScheduleListPageBean scheduleListPageBean = GsonUtil.GsonToBean(result, ScheduleListPageBean.class);
                            // A reply that fails to parse takes the same path as an empty one.
                            if (scheduleListPageBean == null) {
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                return;
                            }
                            codee = scheduleListPageBean.getCode();
                            wsCode = scheduleListPageBean.getWsCode();
                            Msg = scheduleListPageBean.getMsg();
                            // Both codes equal to 1 count as success. Msg is kept in a field so
                            // the handler can toast it on failure.
                            if (codee == 1 && wsCode == 1) {
                                // Appends the page's rows after those already held, in the order
                                // the replies arrive.
                                List<ScheduleListPageBean.DataBean.SchedulelistBean> list1 = scheduleListPageBean.getData().getSchedulelist();
                                list.addAll(list1);
                                handler.sendEmptyMessage(0);
                            } else {
                                // Guarded step back, then message 1 so the handler can react to
                                // the failure.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                handler.sendEmptyMessage(1);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which the handler's progrs check uses to skip late replies.
        unbinder.unbind();
    }
}
