/*
 * Fragment showing a paged list of tasks fetched from a server for a fixed feature value.
 * setUpView reads the user's connection and auth values from shared preferences, collects every
 * conn code from the stored login record and requests page 1. Pull-to-refresh, the external tour
 * callback and load-more then set pageIndex and request again. HttpList posts a JSON request, and
 * its callback appends the returned rows to the shared list and posts message 0 or 1 to a handler,
 * which builds or refreshes the adapter and switches the progress and no-data views. Tapping a row
 * opens route planning with that row's fields.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.content.Context;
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

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackPatrolInspection;
import renterix.com.raworkapp_android.common.callback.CallBackTour;
import renterix.com.raworkapp_android.common.listener.TourListener;
import renterix.com.raworkapp_android.model.adapter.TourPageFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.GetTaskListB;
import renterix.com.raworkapp_android.model.bean.GetTaskListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.RoutePlanActivity;

public class InspectionFragment extends BaseFragment {
    protected final String TAG = InspectionFragment.class.getSimpleName();
    /**
     * Key names read from the "user" shared-preferences file in setUpView.
     */
    private final String
            ProjectConstant_USER_SHARED = "user",
            ProjectConstant_CODE = "code",
            ProjectConstant_SERVICE = "Service",
            ProjectConstant_GATEWAY = "Gateway",
            ProjectConstant_CONN = "Conn",
            ProjectConstant_NAME = "name",
            ProjectConstant_AUTH = "auth",
            ProjectConstant_ACCESSTOKENS = "accesstokens",
            ProjectConstant_DEVICECODE = "devicecode",
            ProjectConstant_USERMESSAGE = "usermessage",
            ProjectConstant_FEATURE = "feature";
    /**
     * URL pieces looked up once, when the fragment object is constructed, and joined in HttpList.
     */
    private final String
            Http = DBManagerSingletonUtil.getDBManager().qurey("Http"),
            Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash"),
            GetTaskList = DBManagerSingletonUtil.getDBManager().qurey("GetTaskList");

    private String code, Service, Gateway, Conn, name, accesstokens, devicecode, connCodesJson;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    Unbinder unbinder;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;

    private TourPageFgAdapter mainTaskLvAd;
    /**
     * Codes and message of the latest reply; Msg is also overwritten with the exception text on a
     * failed request, and it is what the handler toasts.
     */
    private int codee, wsCode;
    private String Msg, Auth;

    /**
     * Rows from every page loaded so far, in arrival order; the adapter is given this same list,
     * and item positions index into it.
     */
    private ArrayList<GetTaskListBean.DataBean.CurtaskinfoBean> list = new ArrayList<>();
    /**
     * Every conn code from every org of the stored login, sent in the request both as a list and
     * as JSON.
     */
    private ArrayList<String> commtoitltck;

    //记录当前的页数
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Sent as the request's feature and passed on to RoutePlanActivity.
     */
    private String feature = "AYI";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);


        return rootView;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.inspection_fragment;
    }

    @Override
    protected void setUpView() {
        SharedPrefUtil sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        //获取conns里面的code
        String usermessage = sps.getString(ProjectConstant_USERMESSAGE, null);
        // The stored login JSON must yield a record with data and orgs, and each org must have a
        // conns list, otherwise the loops below throw NullPointerException.
        AppLogin appLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = appLogin.getData().getOrgs();
        commtoitltck = new ArrayList<>();
        // Flattens conn codes in org order, e.g. orgs with conns [A, B] and [C] give [A, B, C];
        // duplicates are kept.
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                // This local code shadows the user code field, which is left unchanged.
                String code = conns.get(j).getCode();
                commtoitltck.add(code);
            }
        }

        connCodesJson = GsonUtil.GsonString(commtoitltck);


        //任务列表集合
        HttpList();
        // An external tour callback restarts from page 1: the rows are dropped and page 1 is
        // requested again, with no adapter notify until the reply arrives.
        CallBackTour.setListener(new TourListener() {
            @Override
            public void callbacks(String str) {
                if (InspectionFragment.this.list != null && InspectionFragment.this.list.size() > 0) {
                    InspectionFragment.this.list.clear();
                }
                InspectionFragment.this.pageIndex = 1;
                InspectionFragment.this.HttpList();
            }
        });

    }

    @Override
    protected void setUpData() {
        //设置下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is closed after a fixed 1000 ms delay, whether or not the
                // request has answered.
                refreshlayout.finishRefresh(1000);
                if (list != null && list.size() > 0) {
                    list.clear();
                    // Notifying right after clearing keeps the ListView from showing rows that are
                    // no longer in the list while the new first page loads.
                    mainTaskLvAd.notifyDataSetChanged();
                }
                pageIndex = 1;
                HttpList();
                CallBackPatrolInspection.showCallBack("");
            }
        });

        //上拉加载列表数据
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index is raised before the request and is lowered again if the request
                // fails.
                pageIndex++;
                HttpList();
                // Like refresh, load-more is finished after a fixed delay, and auto-load-more is
                // switched off so the next page needs an explicit pull.
                refreshlayout.finishLoadmore(1000);
                refreshlayout.setEnableAutoLoadmore(false);
            }
        });


        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Passes the tapped row's fields plus the fragment's feature and the row position;
                // position matches list because the adapter shows this list.
                startActivity(new Intent(mActivity, RoutePlanActivity.class)
                        .putExtra("idevent", list.get(position).getIdevent())
                        .putExtra("name", list.get(position).getWorktask())
                        .putExtra("state", list.get(position).getState())
                        .putExtra("progre", list.get(position).getProgress())
                        .putExtra("timeer", list.get(position).getCurdate())
                        .putExtra("listck", list.get(position).getCk())
                        .putExtra("feature", feature)
                        .putExtra("position", position));
            }
        });
    }

    //查询任务列表
    private void HttpList() {
        Gson gson = new Gson();
        GetTaskListB oneselfRepairsBean = new GetTaskListB();
        oneselfRepairsBean.setConn(Conn);
        // The platform field is filled with the same Conn value as conn.
        oneselfRepairsBean.setPlatform(Conn);
        oneselfRepairsBean.setUserCode(code);
        oneselfRepairsBean.setFeature(feature);
        oneselfRepairsBean.setPageSize(pageSize);
        oneselfRepairsBean.setName(name);
        oneselfRepairsBean.setAuth(Auth);
        // pageIndex is read at send time, so a load-more has already raised it to the page being
        // requested.
        oneselfRepairsBean.setPageIndex(pageIndex);
        oneselfRepairsBean.setCk(connCodesJson);
        oneselfRepairsBean.setCk_list(commtoitltck);
        oneselfRepairsBean.setDevicecode(devicecode);
        oneselfRepairsBean.setAccesstokens(accesstokens);
        String json = gson.toJson(oneselfRepairsBean);
        // The endpoint is a plain concatenation of the stored pieces, with conn added as a query
        // parameter; any null piece appears as the text "null".
        String https = Http + Service + Slash + Gateway + Slash + GetTaskList + "?conn=" + Conn;
        OkHttpUtils.build().postOkHttp(https, json).setCallback(new OkHttpUtils.OkHttpCallback() {

            @Override
            public void onResponse(String result) {
                // An empty body, or one that parses to null, posts no message, so the progress and
                // no-data views stay as they are and pageIndex is not rolled back.
                if (!TextUtils.isEmpty(result)) {
                    GetTaskListBean getTaskListBean;
                    Log.e(InspectionFragment.this.TAG, result);
                    getTaskListBean = GsonUtil.GsonToBean(result, GetTaskListBean.class);
                    if (getTaskListBean != null) {
                        codee = getTaskListBean.getCode();
                        wsCode = getTaskListBean.getWsCode();
                        Msg = getTaskListBean.getMsg();
                        // Either code or wsCode equal to 1 counts as success when data is present;
                        // curtaskinfo is then expected to be non-null.
                        if ((codee == 1 || wsCode == 1) && getTaskListBean.getData() != null) {
                            List<GetTaskListBean.DataBean.CurtaskinfoBean> curtaskinfo = getTaskListBean.getData().getCurtaskinfo();
                            // The page is appended, so rows of earlier pages stay above it.
                            list.addAll(curtaskinfo);
                            // The handler was created on the thread that constructed the fragment,
                            // so view changes run on that thread's looper whatever thread this
                            // callback runs on.
                            handler.sendEmptyMessage(0);
                        } else {
                            // A reply with neither code equal to 1, or without data, is handled
                            // like a failed request.
                            handler.sendEmptyMessage(1);
                        }

                    }

                }
            }

            @Override
            public void onError(Exception e) {
                Msg = e.toString();
                // pageIndex never drops below 1: a failing load of page 3 sets it back to 2, so
                // the next load-more asks for page 3 again, while a failing page 1 stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                handler.sendEmptyMessage(1);
            }
        });

    }

    /**
     * Receives the outcome of each request: 0 when rows were added, 1 for a failure or error
     * reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // progrs is cleared when the bindings are released in onDestroyView, so a reply
            // arriving after that is ignored.
            if (progrs == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The adapter is created and attached on the first successful reply, even
                    // without rows. Later replies only notify.
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new TourPageFgAdapter(mActivity);
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        if (list != null && list.size() > 0) {
                            //有数据，放入集合
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }

                    // Both paths of case 0 hide the spinner and the no-data view, even when the
                    // first reply brought zero rows.
                    progrs.setVisibility(View.GONE);
                    linnodata.setVisibility(View.GONE);
                    break;
                // On a failure code or a failed request, an empty list shows the no-data view.
                // Otherwise the rows already loaded stay and the server or error message is shown.
                case 1:
                    progrs.setVisibility(View.GONE);
                    if (!(list != null && list.size() > 0)) {
                        linnodata.setVisibility(View.VISIBLE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        BToast.showText(mActivity, Msg);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; afterwards progrs is null, which the handler
        // checks.
        unbinder.unbind();
    }

    private PatrolInspectionFragment.HeadnumListener headListener;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the listener, the cast fails, the exception is
            // swallowed and headListener stays null.
            headListener= (PatrolInspectionFragment.HeadnumListener) context;
        }catch (Exception e){
        }
    }
    /**
     * Callback carrying a single header count; the field above uses PatrolInspectionFragment's
     * interface of the same name, not this one.
     */
    public interface HeadnumListener {
        void callback(int headNum);
    }
}
