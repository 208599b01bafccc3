/*
 * Shows a paged list of detail rows for one schedule, whose id comes from the hosting activity's
 * intent. setUpView reads session values from the "user" preferences and requests the first page.
 * Pull-to-refresh, load-more and a listener registered with CallQuarBackData each reset or advance
 * pageIndex and call HttpList. HttpList posts the form asynchronously. On success the rows are
 * appended to the shared list on the UI thread and handler message 0 attaches or refreshes the
 * adapter, while every failure path except a thrown exception sends message 1, which rolls
 * pageIndex back and chooses between a toast and the empty view. Tapping a row opens
 * QualContActivity with that row's ids.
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
import renterix.com.raworkapp_android.model.adapter.WorkDelFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.ScheduleListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.QualContActivity;

public class WorkDetFragment extends BaseFragment {
    private static final String TAG = "WorkDetFragment";


    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    /**
     * Stays null until the first successful reply, when message 0 creates it over this fragment's
     * list; after that, new rows reach the screen through notifyDataSetChanged.
     */
    private WorkDelFgAdapter mainTaskLvAd;
    Unbinder unbinder;

    private String ProjectConstant_USER_SHARED = "user";
    private String ProjectConstant_CODE = "code";
    private String ProjectConstant_SERVICE = "Service";
    private String ProjectConstant_GATEWAY = "Gateway";
    private String ProjectConstant_CONN = "Conn";
    private String ProjectConstant_NAME = "name";
    private String ProjectConstant_AUTH = "auth";
    private String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private String ProjectConstant_DEVICECODE = "devicecode";
    private String ProjectConstant_CK="Ck";
    /**
     * The endpoint pieces are looked up once per fragment instance, when the fields are
     * initialised, and HttpList only concatenates them.
     */
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private String ScheduleList = DBManagerSingletonUtil.getDBManager().qurey("ScheduleList");
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String idSchedule;
    /**
     * Message of the last parsed reply. It is stored before the success check, so a rejected
     * reply's message is what message 1 shows in its toast; it is still null if no reply has
     * parsed yet.
     */
    private String getMsg;
    /**
     * The one list handed to the adapter. Refresh and the CallQuarBackData listener clear it, and
     * each successful page appends to it.
     */
    private ArrayList<ScheduleListBean.DataBean.DetailsBean> list = new ArrayList<>();
    /**
     * Page numbers start at 1. Load-more raises this before the request, so an empty page is still
     * counted as loaded; a failed page is given back.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so onDestroyView can null the bound views again; the async
        // callbacks test progrs for null to notice that.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setUpView() {
        // Session values are read again each time setUpView runs, so every request carries the
        // credentials stored at that moment.
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = sharedPrefUtil.getString(ProjectConstant_CODE, null);
        Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sharedPrefUtil.getString(ProjectConstant_CK, null);
        name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sharedPrefUtil.getString(ProjectConstant_AUTH, null);
        accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // The id comes from the host activity's intent, not from fragment arguments;
        // getStringExtra gives null when "IdSchedule" is absent.
        Intent intent=mActivity.getIntent();
        idSchedule=intent.getStringExtra("IdSchedule");
       HttpList();

        // When fired with any tm, the listener signals CallDataBackData with an empty string,
        // drops the loaded rows and reloads from page 1.
        CallQuarBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String tm) {
                Log.e(TAG, "--回调函数--------" + tm);
                CallDataBackData.showCallBack("");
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
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is closed after a fixed 1000 ms delay, whatever the request's
                // outcome; the list is cleared and the adapter notified at once, so old rows
                // vanish before page 1 returns.
                refreshLayout.finishRefresh(1000);
                list.clear();
                if (mainTaskLvAd != null) {
                    mainTaskLvAd.notifyDataSetChanged();
                }
                pageIndex=1;
                HttpList();
                refreshLayout.setEnableAutoLoadmore(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Worked example: with pages 1 and 2 loaded, pageIndex goes from 2 to 3; if page 3
                // fails, message 1 lowers it back to 2, so the next load-more asks for page 3
                // again.
                pageIndex++;

                HttpList();
                refreshlayout.setEnableAutoLoadmore(false);
                refreshlayout.finishLoadmore(1000);

            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pageIndex extra is the tapped row's 1-based position as a string (the third
                // row sends "3"), not the paging field of the same name.
                startActivity(new Intent(getContext(), QualContActivity.class).putExtra("IdSchedule", list.get(i).getIdSchedule()).putExtra("pageIndex", ""+(i+1)).putExtra("idschdetail", list.get(i).getIdSchDetail()));
            }
        });
    }

    /**
     * <行程列表接口>
     */
    private void HttpList() {
        // Any exception while building or sending the request, including one from enc, is only
        // printed; no message is sent, so the progress bar and empty view stay as they were.
        try{
            // The URL is Http + Service + Slash + Gateway + Slash + ScheduleList. Values are
            // URL-encoded and joined, and a missing preference is sent as the text "null".
            // platform and Conn both carry Conn.
            HttpUtils.doPostAsyn(Http+Service+Slash+Gateway+Slash+ScheduleList, "platform=" + enc(Conn) + "&Conn=" + enc(Conn)
                            + "&ck=" + enc(Ck)
                            + "&name=" + enc(name)
                            + "&Auth=" + enc(Auth)
                            + "&devicecode=" + enc(devicecode)
                            + "&accesstokens=" + enc(accesstokens)
                            + "&UserCode=" + enc(code)
                            + "&pageIndex=" + pageIndex
                            + "&pageSize=" + pageSize
                            + "&idSchedule="+ enc(idSchedule)
                    ,
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // An empty reply or unparsable JSON is handled like a failed page.
                            if (PublicUtils.isEmpty(result)) {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                            Log.e(TAG, "result--------" + result);
                            ScheduleListBean scheduleListBean = GsonUtil.GsonToBean(result, ScheduleListBean.class);
                            if (scheduleListBean == null) {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                            // This local code shadows the field that holds the user code sent in
                            // the form.
                            int code = scheduleListBean.getCode();
                            int wsCode=scheduleListBean.getWsCode();
                            getMsg = scheduleListBean.getMsg();
                            // A reply fails only when both codes differ from 1; for example code 0
                            // with wsCode 1 counts as success.
                            if (!(code ==1) && !(wsCode==1)) {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null progrs means the views were unbound in onDestroyView,
                                    // so the result is dropped.
                                    if (progrs == null) {
                                        return;
                                    }
                                    progrs.setVisibility(View.GONE);

                                    linnodata.setVisibility(View.GONE);
                                    // New rows go after the existing ones, so page n follows page
                                    // n-1 in the list.
                                    List<ScheduleListBean.DataBean.DetailsBean> details = scheduleListBean.getData().getDetails();
                                    list.addAll(details);
                                    handler.sendEmptyMessage(0);
                                }
                            });
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Encodes as application/x-www-form-urlencoded UTF-8, so a space becomes + and & becomes %26
     * and a value cannot break the form's field separators.
     */
    private static String enc(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Message 0 reports a parsed success, and message 1 reports an empty, unparsable or rejected
     * reply. Both do nothing once progrs is null after unbinding.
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
                    // The adapter is created and attached on the first success, even without
                    // rows. After that, a new page only needs notifyDataSetChanged.
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new WorkDelFgAdapter(getContext());
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        // With the adapter already attached, an empty list skips the notify call.
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                    // Only load-more raises pageIndex above 1, while refresh and the listener
                    // reset it to 1, so a failed first page stays at 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    progrs.setVisibility(View.GONE);
                    // With rows already shown, the failure only raises a toast with the last
                    // server message and the list stays visible. With nothing shown, the
                    // empty-data view appears instead.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four bound views; replies that arrive later then stop at the progrs null
        // checks.
        unbinder.unbind();
    }
}
