/*
 * Shows a paged list of schedule rows, fetched by POST, in a ListView with pull-to-refresh and
 * load-more, and opens QualityInfoActivity for a tapped row. setUpView loads the session values
 * from the "user" preferences and fires the first request, and setUpData wires the refresh,
 * load-more and tap listeners. Every request goes through HttpList, whose callback appends rows to
 * the shared list and posts a message to handler, which then updates the progress bar, the empty
 * panel and the adapter. pageIndex is shared state: the listeners move it before a request and the
 * callback moves it back on failure. A CallDataBackData callback also resets and reloads the list
 * and reports 0 to an optional host QualHeadnumListener.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import renterix.com.raworkapp_android.common.callback.CallDataBackData;
import renterix.com.raworkapp_android.common.listener.WorkOrderListener;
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
 * 质量稽核 调度所有fragment
 */
public class IsPlanAllFragment extends BaseFragment {

    @BindView(R.id.task_xListView)
    ListView xListView;
    /**
     * Set in onCreateView and used by onDestroyView; calling unbind twice throws.
     */
    Unbinder unbinder;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    private static final String TAG = IsPlanAllFragment.class.getCanonicalName();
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
     * Read from DBManager each time a fragment instance is constructed; together with Service and
     * Gateway they make up the request URL built in HttpList.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ScheduleListPage = DBManagerSingletonUtil.getDBManager().qurey("ScheduleListPage");

    /**
     * Filled by setUpView from preferences; a missing key leaves null, which string concatenation
     * puts into the request body as the text "null".
     */
    private String code ;
    /**
     * codee, wsCode and Msg hold the last parsed response; handler reads Msg for the failure
     * toast.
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
     * The one backing list for all loaded pages: refresh empties it, each successful response
     * appends to it, and item taps index into it by position.
     */
    private ArrayList<ScheduleListPageBean.DataBean.SchedulelistBean> list = new ArrayList<>();
    private InPlanFgAdapter mainTaskLvAd;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number sent with every request; pageSize stays at 10, so page 3 asks for rows
     * 21 to 30.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    /**
     * The host context if it implements QualHeadnumListener, otherwise null; set in onAttach.
     */
    private QualHeadnumListener headListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills xListView, progrs, refreshLayout and linnodata, which the listeners in setUpData
        // and the handler use.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_fragment;
    }

    @Override
    protected void setUpView() {
        // The session values must be loaded before HttpList runs, because it embeds them in the
        // request body.
        SharedPrefUtil perUtil = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = perUtil.getString(ProjectConstant_CODE, null);
        Service = perUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = perUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = perUtil.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = perUtil.getString(ProjectConstant_CK, null);
        name = perUtil.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = perUtil.getString(ProjectConstant_AUTH, null);
        accesstokens = perUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = perUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        // First page load; pageIndex is still 1 here.
        HttpList();

        // When CallDataBackData fires, the list is emptied and the adapter told before page 1 is
        // requested, so old rows never mix with the new page; then the host, if any, receives 0.
        CallDataBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String result) {
                list.clear();
                if (mainTaskLvAd != null) {
                    mainTaskLvAd.notifyDataSetChanged();
                }
                pageIndex = 1;
                HttpList();
                if (headListener != null) {
                    headListener.callback(0);
                }
            }
        });
    }

    @Override
    protected void setUpData() {
        //下来刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh(1000) ends the pull animation after one second, whenever the
                // request returns. The list is cleared first, so page 1 replaces the rows rather
                // than being appended, and the adapter is told at once.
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
                // Incremented before the request, so the next page is asked for, not the one
                // already shown. A failed request steps it back.
                pageIndex++;
                HttpList();
                // Ends the load-more animation after one second whatever the request does, as
                // finishRefresh does on refresh.
                refreshLayout.finishLoadmore(1000);
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), QualityInfoActivity.class);
                // position indexes list directly, so the adapter's rows must stay in the same
                // order as list.
                intent.putExtra("IdSchedule", list.get(position).getIdSchedule());
                startActivity(intent);
            }
        });
    }


    /**
     * Starts an asynchronous POST for page pageIndex and handles the reply in the callback; an
     * exception while starting the request is only printed.
     */
    private void HttpList(){
        try {
                // Conn is sent under both the platform and the Conn keys; pageIndex is read at
                // call time, so the value already moved by a listener is the one sent.
                HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ScheduleListPage,
                        "platform=" + Conn + "&Conn=" + Conn + "&ck=" + Ck + "&name=" + name + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens + "&UserCode=" + code + "&Auth=" + Auth + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex,
                        new HttpUtils.CallBack() {
                            @Override
                            public void onRequestComplete(String result) {
                                Log.e(TAG, String.valueOf(result));
                                // Failure paths are an empty body, an unparseable body, and codes
                                // other than 1. Each moves pageIndex back one unless it is 1:
                                // after load-more moved it from 2 to 3, a failure returns it to 2,
                                // so the next load-more asks for 3 again. Only the last path posts
                                // a message, so the first two leave the progress bar and the empty
                                // panel as they were.
                                if (TextUtils.isEmpty(result)) {
                                    if (pageIndex > 1) {
                                        pageIndex--;
                                    }
                                    return;
                                }
                                ScheduleListPageBean scheduleListPageBean = GsonUtil.GsonToBean(result, ScheduleListPageBean.class);
                                // A null bean is handled the same way as an empty body.
                                if (scheduleListPageBean == null) {
                                    if (pageIndex > 1) {
                                        pageIndex--;
                                    }
                                    return;
                                }

                                codee = scheduleListPageBean.getCode();
                                wsCode = scheduleListPageBean.getWsCode();
                                Msg = scheduleListPageBean.getMsg();

                                // The failure branch runs when either codee or wsCode differs
                                // from 1. Only when both equal 1 is the data read.
                                if (codee != 1 || wsCode != 1){
                                    if (pageIndex > 1) {
                                        pageIndex--;
                                    }
                                    handler.sendEmptyMessage(1);
                                    return;
                                }

                                ScheduleListPageBean.DataBean data = scheduleListPageBean.getData();
                                List<ScheduleListPageBean.DataBean.SchedulelistBean> schedulelist = data.getSchedulelist();
                                // Appended, so page 2 follows page 1; this is why refresh must
                                // clear list before asking for page 1.
                                list.addAll(schedulelist);

                                // View updates are left to handler instead of being made inside
                                // the HTTP callback.
                                handler.sendEmptyMessage(0);
                            }
                        });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * all view changes run there. Message 0 means rows were added and message 1 means the server
     * reported failure. progrs is null once the views are unbound, so replies that arrive after
     * onDestroyView are dropped here.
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
                    // The empty panel is shown exactly when list holds no rows.
                    linnodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
                    // The adapter is created once, on the first non-empty result. Until then the
                    // ListView has no adapter; later results only notify it.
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
                    // Msg is toasted only when rows are already on screen; with an empty list the
                    // empty panel is shown instead and the message is not.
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

    /**
     * Implemented by the host activity to receive a count; this fragment only ever passes 0.
     */
    public interface QualHeadnumListener {
        void callback(int num);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that doesn't implement the interface fails this cast; the exception is
            // swallowed and headListener stays null, which the callback checks.
            this.headListener = (QualHeadnumListener) context;
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four bound views; the progrs check in handler depends on this to skip late
        // messages.
        unbinder.unbind();
    }
}
