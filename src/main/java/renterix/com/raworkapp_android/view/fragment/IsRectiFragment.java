/*
 * Shows a paged list of schedules whose ExecState is "02", fetched from a server and opened in
 * QualityInfoActivity when a row is tapped. setUpView reads the user's values from shared
 * preferences and asks for page 1. Pull-to-refresh clears the list and asks for page 1 again, and
 * load-more asks for the next page. The request's callback parses the reply, appends the rows to
 * the shared list field and sends message 0 or 1 to the handler, which updates the progress bar,
 * the empty panel and the adapter. The list field is shared by the callback, the handler and the
 * click listener, and pageIndex always names the last page requested.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class IsRectiFragment extends BaseFragment {
    private static final String TAG = IsRectiFragment.class.getCanonicalName();
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;

    /**
     * The lower-case values are preference keys; Http, Slash and ScheduleListPage are looked up
     * through the DB manager when the fragment is constructed and are joined to Service and
     * Gateway to form the request URL.
     */
    private final String ProjectConstant_USER_SHARED = "user",
            ProjectConstant_CODE = "code",
            ProjectConstant_SERVICE = "Service",
            ProjectConstant_GATEWAY = "Gateway",
            ProjectConstant_CONN = "Conn",
            ProjectConstant_NAME = "name",
            ProjectConstant_AUTH = "auth",
            ProjectConstant_ACCESSTOKENS = "accesstokens",
            ProjectConstant_DEVICECODE = "devicecode",
            ProjectConstant_CK = "Ck",
    Http = DBManagerSingletonUtil.getDBManager().qurey("Http"),
            Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash"),
            ScheduleListPage = DBManagerSingletonUtil.getDBManager().qurey("ScheduleListPage");
    /**
     * Stays null until the first non-empty page arrives, when the handler creates it and attaches
     * it to the list view.
     */
    private InPlanFgAdapter mainTaskLvAd;
    /**
     * Rows from every page loaded so far, in arrival order; row clicks index into it by position.
     */
    private ArrayList<ScheduleListPageBean.DataBean.SchedulelistBean> list = new ArrayList<>();//主页Bean
    //刷新用
    private Integer pageIndex = 1;//刷新
    /**
     * Sent with each request and never changed here.
     */
    private Integer pageSize = 10;//刷新
    /**
     * SharedPreferences
     */
    private SharedPrefUtil sps;
    /**
     * Filled by setUpView; any missing preference stays null and is concatenated into the request
     * body as the text "null".
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String Ck;
    /**
     * 请求返回的json相关的
     */
    private String Msg;
    /**
     * Server status copied from the last parsed reply; success needs both this and wsCode to equal
     * 1.
     */
    private int codee;
    private int wsCode;
    /**
     * Sent as ExecState so that only schedules in this state are returned.
     */
    private String state = "02";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before the handler touches the views; the unbinder is kept so that
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_fragment;
    }

    /**
     * Reads the cached user values first, because HttpList builds its request from them.
     */
    @Override
    protected void setUpView() {
        //获取sp缓存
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

        // First request, with pageIndex at its initial value of 1.
        HttpList();
    }


    @Override
    protected void setUpData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh indicator after 1000 ms, whether or not the request has
                // answered.
                refreshlayout.finishRefresh(1000);
                // Clear (and tell the adapter) and reset before requesting so the reply replaces
                // the list instead of appending to it.
                list.clear();
                if (mainTaskLvAd != null) {
                    mainTaskLvAd.notifyDataSetChanged();
                }
                pageIndex = 1;
                HttpList();
            }
        });
        // Example: with pages 1 and 2 loaded, pageIndex goes to 3; if that reply is empty or not a
        // success, it drops back to 2, so the next pull asks for page 3 again.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index is advanced before the request and is stepped back if the request
                // fails.
                pageIndex++;
                HttpList();
                // Like the refresh indicator, load-more closes after a fixed 1000 ms delay,
                // whatever the reply.
                refreshlayout.finishLoadmore(1000);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view has no headers in this code, so the position matches the index in
                // list.
                String idSchedule = list.get(position).getIdSchedule();

                startActivity(new Intent(getContext(), QualityInfoActivity.class).putExtra("IdSchedule", idSchedule));
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Builds its own SharedPrefUtil rather than relying on the sps field.
        sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        int  gdStart = sps.getInt("gd_start", 0);
        // A stored "gd_start" value of 100 forces a full reload from page 1 on each start; any
        // other value, including the default 0, keeps the current list.
        if (gdStart==100) {
            list.clear();
            if (mainTaskLvAd != null) {
                mainTaskLvAd.notifyDataSetChanged();
            }
            pageIndex = 1;
            HttpList();
        }
    }

    /**
     * 查询列表
     */
    private void HttpList() {
        try {
            // The URL is Http + Service + Slash + Gateway + Slash + ScheduleListPage; the body is
            // a form string with the values joined as they are, not URL-encoded, and both platform
            // and Conn carry the Conn value.
            HttpUtils.doPostAsyn(Http +
                            Service +
                            Slash +
                            Gateway +
                            Slash +
                            ScheduleListPage
                    , "platform=" + Conn +
                            "&Conn=" + Conn +
                            "&ck=" + Ck +
                            "&name=" + name +
                            "&devicecode=" + devicecode +
                            "&accesstokens=" + accesstokens +
                            "&UserCode=" + code +
                            "&Auth=" + Auth +
                            "&pageSize=" + pageSize +
                            "&pageIndex=" + pageIndex +
                            "&ExecState=" + state
                    ,new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            Log.e(TAG, result.toString());
                            // An empty reply undoes the page advance and sends no handler message,
                            // so the progress bar and the empty panel are left as they are.
                            if (TextUtils.isEmpty(result)) {
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                return;
                            }
                            // A reply that parses to null is handled like an empty one.
                            ScheduleListPageBean data = GsonUtil.GsonToBean(result, ScheduleListPageBean.class);
                            if (data == null) {
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                return;
                            }
                            codee = data.getCode();
                            wsCode = data.getWsCode();
                            Msg = data.getMsg();
                            // Both codes being 1 count as success, and the page is appended to
                            // what is already loaded.
                            if (codee == 1&&wsCode == 1) {
                                // Appends instead of replacing; a refresh gives a fresh list only
                                // because the refresh listener cleared it before this request.
                                List<ScheduleListPageBean.DataBean.SchedulelistBean> schedulelist = data.getData().getSchedulelist();
                                list.addAll(schedulelist);
                                // View changes go through the handler rather than being made here
                                // in the callback.
                                handler.sendEmptyMessage(0);
                            } else {
                                // Example: on page 1 a failure leaves pageIndex at 1; on page 4 it
                                // goes back to 3.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                // The handler shows Msg, taken from this failed reply.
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
        // Unbinding sets the bound views to null, which the handler checks before using them.
        unbinder.unbind();
    }

    /**
     * handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After onDestroyView the views are null, so a late message is dropped.
            if (progrs == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The empty panel shows only when no rows are held, counting earlier pages
                    // too.
                    linnodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
                    progrs.setVisibility(View.GONE);
                    // The first non-empty result creates the adapter and attaches it, and later
                    // results only notify it; an empty result returns without touching the
                    // adapter.
                    if (mainTaskLvAd == null) {
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd = new InPlanFgAdapter(getContext());
                            mainTaskLvAd.setData(list);
                            xListView.setAdapter(mainTaskLvAd);
                        } else {
                            return;
                        }
                    } else {
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.notifyDataSetChanged();
                        } else {
                            return;
                        }
                    }
                    break;
                //回调异常
                case 1:
                    // Failure handling: rows already loaded stay on screen with the server message
                    // as a toast, and with no rows the empty panel is shown and no toast appears.
                    progrs.setVisibility(View.GONE);
                    if (list != null && list.size() > 0) {
                        BToast.showText(getContext(), Msg);
                        linnodata.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
    };
}
