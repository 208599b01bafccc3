/*
 * Shows a paged list of schedule detail rows for the schedule id carried in the host activity's
 * intent. setUpView reads session values from shared preferences, and pull-to-refresh, load-more
 * and the CallQuarBackData listener then reset or advance pageIndex before calling HttpList.
 * HttpList posts a URL-encoded form to an address built from database-stored parts and preference
 * values. On a usable response it appends the rows to list on the UI thread and sends message 0 to
 * the handler to refresh the adapter; on a rejected response it sends message 1, which shows the
 * server message or the empty view. Tapping a row opens QualContActivity with that row's ids.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallDataBackData;
import renterix.com.raworkapp_android.common.callback.CallQuarBackData;
import renterix.com.raworkapp_android.common.listener.WorkOrderListener;
import renterix.com.raworkapp_android.model.adapter.ExpendFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.ScheduleListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.QualContActivity;

public class ExpendsWaterFragment extends BaseFragment {


    private String code;
    private static final String TAG = "ExpendsWaterFragment";
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    /**
     * These three parts are read from the database manager when the fragment object is
     * constructed, not on each request.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ScheduleList = DBManagerSingletonUtil.getDBManager().qurey("ScheduleList");
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    /**
     * Rows from every loaded page accumulate here; list positions match list-view positions, which
     * the item-click handler relies on.
     */
    private ArrayList<ScheduleListBean.DataBean.DetailsBean> list = new ArrayList<>();
    private ExpendFgAdapter mainTaskLvAd;
    Unbinder unbinder;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;

    private String getMsg;
    /**
     * Page numbers start at 1: refresh and the external callback reset to 1, and load-more
     * increments, so two load-more calls after a refresh request page 3.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    private String idSchedule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from BaseFragment, and binding it here fills the @BindView fields before
        // any code in this class touches them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setUpView() {
        // Values are read from the "user" preferences file; any missing key leaves its field null.
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(mActivity,
                ProjectConstant_USER_SHARED);
        code = sharedPrefUtil.getString(ProjectConstant_CODE,
                null);
        Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE,
                null);
        Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY,
                null);
        Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN,
                null);
        Ck = sharedPrefUtil.getString(ProjectConstant_CK,
                null);
        name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME,
                null);
        Auth = sharedPrefUtil.getString(ProjectConstant_AUTH,
                null);
        accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS,
                null);
        devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE,
                null);
        Intent intent = mActivity.getIntent();
        // idSchedule is null if the host activity was started without an "IdSchedule" extra.
        idSchedule = intent.getStringExtra("IdSchedule");

        ///测试数据
        ArrayList as = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            as.add("" + i);
        }
        xListView.setAdapter(mainTaskLvAd);
        mainTaskLvAd.setData(as);

        // Whenever CallQuarBackData invokes this listener with an order number, the list is
        // emptied and page 1 is fetched again.
        CallQuarBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String wod_number) {
                Log.e(TAG, "--回调函数--------" + wod_number);
                CallDataBackData.showCallBack("");
                //需要网络请求 订单数据
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                pageIndex = 1;
                HttpList();
            }


        });
    }


    @Override
    protected void setUpData() {
        //设置下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header is told to close after 1000 ms regardless of when the request
                // finishes.
                refreshlayout.finishRefresh(1000);
                // Clearing before the request makes the page-1 response replace the rows instead
                // of being appended after old ones.
                list.clear();
                pageIndex = 1;
                //刷新请求网络
                HttpList();
                refreshlayout.setEnableAutoLoadmore(false);//是否启用列表惯性滑动到底部时自动加载更多
            }
        });
        /***
         * 设置加载更多
         */
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request, and that page's rows are appended
                // to list.
                pageIndex++;
                //加载请求网络
                HttpList();
                refreshlayout.setEnableAutoLoadmore(false);//是否启用列表惯性滑动到底部时自动加载更多
                refreshlayout.finishLoadmore(1000);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "pageIndex" extra is the one-based row position as text; tapping the third
                // row sends "3".
                startActivity(new Intent(getContext(),QualContActivity.class)
                        .putExtra("IdSchedule",list.get(position).getIdSchedule())
                        .putExtra("pageIndex",""+(position+1))
                        .putExtra("idschdetail",list.get(position).getIdSchDetail()));
            }
        });
    }

    /**
     * 网络请求工单列表数据
     */
    private void HttpList() {
        try {
            // Service and Gateway come from preferences and are joined with the Slash separator
            // between them.
            String httpPost = Http + Service + Slash + Gateway + Slash + ScheduleList;

            // The form body is built by plain concatenation. A field that stayed null is sent as
            // the text "null", and each value is URL-encoded.
            String jsonObject = "platform=" + enc(Conn)
                    + "&Conn=" + enc(Conn) + "&ck=" + enc(Ck)
                    + "&name=" + enc(name) + "&Auth=" + enc(Auth)
                    + "&devicecode=" + enc(devicecode)
                    + "&accesstokens=" + enc(accesstokens)
                    + "&UserCode=" + enc(code)
                    + "&pageIndex=" + enc(pageIndex)
                    + "&pageSize=" + enc(pageSize)
                    + "&idSchedule=" + enc(idSchedule);
            // The callback does not touch views itself; it goes through runOnUiThread or the
            // handler.
            HttpUtils.doPostAsyn(httpPost, jsonObject,
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {

                            // An empty response returns without changing the progress bar, the
                            // empty view or the list.
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            }
                            Log.e(TAG, "result--------" + result);
                            final ScheduleListBean scheduleListBean = GsonUtil.GsonToBean(result, ScheduleListBean.class);
                            // If the body cannot be parsed into a ScheduleListBean, the response
                            // is ignored.
                            if (scheduleListBean == null) {
                                return;
                            }
                            int code = scheduleListBean.getCode();
                            int wsCode = scheduleListBean.getWsCode();
                            getMsg = scheduleListBean.getMsg();


                            // A response counts as a failure only when neither code nor wsCode
                            // equals 1; code 0 with wsCode 1 still takes the success branch.
                            if (code != 1 && wsCode != 1) {
                                handler.sendEmptyMessage(1);
                            } else {
                                // list is appended on the UI thread, the same thread the refresh
                                // listener clears it on.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progrs.setVisibility(View.GONE);
                                        linnodata.setVisibility(View.GONE);
                                        // An empty details list leaves list unchanged, but message
                                        // 0 is still sent.
                                        List<ScheduleListBean.DataBean.DetailsBean> details = scheduleListBean.getData().getDetails();
                                        list.addAll(details);
                                        handler.sendEmptyMessage(0);
                                    }
                                });

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built without a Looper argument, the handler uses the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // Message 0 hides the progress bar and asks the adapter to redraw only when list
                // has rows.
                case 0://数据加载成功
                    //关闭进度条
                    progrs.setVisibility(View.GONE);
                    if (mainTaskLvAd == null) {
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
                // If rows are already on screen, a failure shows the server's message as a toast
                // and keeps the empty view hidden; with no rows, it shows the empty view and no
                // toast.
                case 1://请求返回失败

                    //关闭进度条
                    progrs.setVisibility(View.GONE);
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

    /**
     * String.valueOf turns null into "null" and an Integer into its digits, and the result is
     * URL-encoded as UTF-8; pageIndex 2 becomes "2". The checked exception is absorbed by
     * HttpList's catch.
     */
    private static String enc(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected int setLayoutResourceID() {
        // This layout must contain every view id the binding class looks up, or binding fails.
        return R.layout.taskpage_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so callbacks arriving after this point find them empty;
        // a second unbind would throw.
        unbinder.unbind();
    }
}
