/*
 * Shows a server-paged list of groups as a one-row horizontal strip, with the selected group's
 * entries in a ListView below it, and opens ExecDetailsActivity when an entry is tapped. initView
 * reads the login values from shared preferences and the intent extras, then starts the first
 * request. HttpList posts them with the current page and handles the reply. A pull at the left
 * edge reloads from page 1, and a pull at the right edge asks for the next page. The requests,
 * both click listeners and the Handler all share timequeryBeen, pageIndex, rcvPosition and total.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.listener.OnItemClickListener;
import renterix.com.raworkapp_android.model.adapter.MaintenItemAdapter;
import renterix.com.raworkapp_android.model.adapter.TenanceAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetKpmListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

import xiao.free.horizontalrefreshlayout.HorizontalRefreshLayout;
import xiao.free.horizontalrefreshlayout.RefreshCallBack;
import xiao.free.horizontalrefreshlayout.refreshhead.LoadingRefreshHeader;

/*保养记录*/
public class MaintenanceActivity extends BaseActivity implements RefreshCallBack {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recy_view)
    RecyclerView recyView;
    @BindView(R.id.lv_maintenance)
    ListView lvMaintenance;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    @BindView(R.id.hor_refresh)
    HorizontalRefreshLayout horRefresh;
    protected static final String TAG = MaintenanceActivity.class.getSimpleName();
    /**
     * Adapter for the horizontal strip. It wraps the same timequeryBeen object, so entries added
     * later show up after a notifyDataSetChanged.
     */
    private TenanceAdapter myRecycler;
    /**
     * Preference file name and keys used to read the stored login values in initView.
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
    /**
     * URL pieces read from the database manager once, when the activity object is built. HttpList
     * joins them with Service and Gateway.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetKpmethodList = DBManagerSingletonUtil.getDBManager().qurey("GetKpmethodList");
    /**
     * Filled in initView from preferences and the intent, then sent unchanged in every request.
     */
    private String code, Service, Gateway, Conn, name, accesstokens, devicecode, Auth, exitcode,idequip,listck;
    /**
     * Paging state. pageIndex is 1-based and total is the server's count. rcvPosition is the index
     * in timequeryBeen of the group whose entries fill the ListView.
     */
    private int pageSize = 5, pageIndex = 1, rcvPosition = 0, total = 0;
    /**
     * Accumulates every page loaded since the last reset. Indexes into it come from strip clicks
     * and rcvPosition.
     */
    private ArrayList<GetKpmListBean.DataBean.TimequeryBean> timequeryBeen = new ArrayList<>();
    private MaintenItemAdapter maintenItemAd;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.maintenance_record);
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        // Tokens and codes are read with getString, while the others use getPrimitiveString. In
        // both cases the fallback is null.
        accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        Auth = sharedPrefUtil.getString(ProjectConstant_AUTH, null);
        exitcode = sharedPrefUtil.getString(ProjectConstant_EXITCODE, null);
        // idequip and listck come from the intent and go into the request. listck is also passed
        // on to ExecDetailsActivity.
        idequip = getIntent().getStringExtra("idequip");
        code = getIntent().getStringExtra(ProjectConstant_CODE);
        listck = getIntent().getStringExtra("listck");
        // Starts the asynchronous load before the adapters are created. The reply is applied later
        // through runOnUiThread.
        HttpList();
        myRecycler = new TenanceAdapter(this, timequeryBeen);
        recyView.setAdapter(myRecycler);
        myRecycler.notifyDataSetChanged();
        // One row of columns that scrolls sideways.
        recyView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // Built once and reused. Each selection swaps its data rather than creating a new adapter.
        maintenItemAd = new MaintenItemAdapter(this);
    }
    @Override
    public int initLayout() {
        return R.layout.activity_maintenance;
    }
    @Override
    public void initData() {
        // This activity receives both edge callbacks. Headers are set for the two swipe edges,
        // passed as 0 and 1.
        horRefresh.setRefreshCallback(this);
        horRefresh.setRefreshHeader(new LoadingRefreshHeader(this), 0);
        horRefresh.setRefreshHeader(new LoadingRefreshHeader(this), 1);
    }
    @Override
    public void onLeftRefreshing() {
        horRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A reload starts over: old pages are dropped, the first page is requested and the
                // first group will be selected again.
                timequeryBeen.clear();
                pageIndex = 1;
                rcvPosition = 0;
                HttpList();
                // Runs right after the request is sent, so the strip shows the cleared list until
                // the reply arrives.
                myRecycler.notifyDataSetChanged();
            }
        }, 1000);
    }
    @Override
    public void onRightRefreshing() {
        // Stops when the loaded pages already cover the total. For example, pageIndex 2 and
        // pageSize 5 give 10, and with total 8 no request is made.
        if (pageIndex * pageSize >= total) {
            horRefresh.onRefreshComplete();
            BToast.showText(this, getResources().getString(R.string.nodata_temporary));
        } else {
            horRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Advanced before the request. The failure branch in HttpList steps it back so
                    // the same page can be asked for again.
                    pageIndex++;
                    HttpList();
                }
            }, 1000);
        }
    }

    /**
     * The reply is parsed as GetKpmListBean. Status code 1 or wsCode 1 appends the page and
     * refreshes both views; any other status may show the empty view and undo the page step.
     */
    private void HttpList() {
        try {
            // Form-style body built by plain string joins. A null field is written as the text
            // "null", and values are not encoded.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetKpmethodList, "platform=" + Conn + "&Conn=" + Conn + "&UserCode=" + code + "&Code=" + exitcode + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex+"&ck="+listck + "&Auth=" + Auth + "&name=" + name + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens+"&idequip="+idequip, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ends the refresh animation for every reply, including empty or
                            // unparsable ones.
                            horRefresh.onRefreshComplete();
                        }
                    });
                    Log.d(TAG, "result" + result);
                    // An empty reply or one that fails to parse returns here without touching the
                    // list or pageIndex.
                    if (PublicUtils.isEmpty(result)) {
                        return;
                    }
                    final GetKpmListBean getKpmListBean = GsonUtil.GsonToBean(result, GetKpmListBean.class);
                    if (getKpmListBean == null) {
                        return;
                    }
                    // This local code is the reply status. It hides the field code, which is sent
                    // as UserCode.
                    final int code = getKpmListBean.getCode();
                    final int wsCode = getKpmListBean.getWsCode();
                    if (code == 1 || wsCode == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // total is updated on each successful page, so the next right pull
                                // compares against the latest count.
                                total = getKpmListBean.getData().getTotal();
                                timequeryBeen.addAll(getKpmListBean.getData().getTimequery());
                                // Nothing loaded at all: show the empty view and select no column.
                                if (timequeryBeen.size() == 0) {
                                    linnodata.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // The list holds an entry at rcvPosition. A left refresh resets it
                                // to 0. A next page keeps the current column selected.
                                timequeryBeen.get(rcvPosition).setShow(true);
                                myRecycler.notifyDataSetChanged();
                                linnodata.setVisibility(View.GONE);
                                // The ListView shows the entries of the selected group.
                                maintenItemAd.setData(timequeryBeen.get(rcvPosition).getKpme());
                                lvMaintenance.setAdapter(maintenItemAd);
                                maintenItemAd.notifyDataSetChanged();
                                // Queues one more strip refresh, which runs when the UI thread's
                                // queue reaches it.
                                handler.sendEmptyMessage(0);
                                //item点击事件
                                myRecycler.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Only one group is marked as shown: all flags are cleared
                                        // before the tapped one is set.
                                        for (GetKpmListBean.DataBean.TimequeryBean bean : timequeryBeen) {
                                            bean.setShow(false);
                                        }
                                        timequeryBeen.get(position).setShow(true);
                                        myRecycler.notifyDataSetChanged();
                                        maintenItemAd.setData(timequeryBeen.get(position).getKpme());
                                        lvMaintenance.setAdapter(maintenItemAd);
                                        maintenItemAd.notifyDataSetChanged();
                                        // Remembered so that list taps and the next page keep
                                        // using this group.
                                        rcvPosition = position;
                                    }
                                });
                                //listview item点击事件
                                lvMaintenance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Guards against a selection index that is past the end of
                                        // the list.
                                        if (rcvPosition >= timequeryBeen.size()) {
                                            return;
                                        }
                                        // position indexes the entries of the selected group, the
                                        // same list given to maintenItemAd.
                                        GetKpmListBean.DataBean.TimequeryBean.KpmeBean bean = timequeryBeen.get(rcvPosition).getKpme().get(position);
                                        // An entry without an idevent shows a toast and does not
                                        // open details.
                                        if (PublicUtils.isEmpty(bean.getIdevent())) {
                                            BToast.showText(MaintenanceActivity.this, "任务编号为空");
                                            return;
                                        }
                                        Intent intent = new Intent(MaintenanceActivity.this, ExecDetailsActivity.class);
                                        // The entry's idequip is passed under the key idtarget.
                                        intent.putExtra("idtarget", bean.getIdequip());
                                        intent.putExtra("idevent", bean.getIdevent());
                                        intent.putExtra("listck", listck);
                                        startActivity(intent);
                                    }
                                });
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a failed status, the empty view appears only if nothing was
                                // loaded before. Pages already shown stay.
                                if (timequeryBeen.size() == 0) {
                                    linnodata.setVisibility(View.VISIBLE);
                                }
                                // Undoes the step from a right pull. For example, 3 goes back to
                                // 2, so the next pull asks for page 3 again. Page 1 is never
                                // lowered.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * Built when the activity object is created, so its messages run on the thread that built the
     * activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Message 0, sent after a successful load, redraws the strip.
                    myRecycler.notifyDataSetChanged();
                    break;
            }
        }
    };
}
