/*
 * Shows a paged list of maintenance time groups in a horizontal RecyclerView, with the orders of
 * the selected group in a ListView below it. initView reads connection and session values from the
 * "user" shared preferences and from the launch extras, then requests the first page. HttpList
 * posts the request and, when the server reports success, appends the page to timequeryBeen on the
 * UI thread, marks the group at rcvPosition as shown and fills the ListView with that group's
 * orders. A left pull clears the list and reloads page 1; a right pull asks for the next page
 * while pageSize times pageIndex is below total. Tapping a group changes rcvPosition and the
 * orders shown, and tapping an order opens TaskDetailsActivity with that order's fields.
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
import renterix.com.raworkapp_android.model.adapter.MaintenWXItemAd;
import renterix.com.raworkapp_android.model.adapter.TenanceWXAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetFxmethodList;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

import xiao.free.horizontalrefreshlayout.HorizontalRefreshLayout;
import xiao.free.horizontalrefreshlayout.RefreshCallBack;
import xiao.free.horizontalrefreshlayout.refreshhead.LoadingRefreshHeader;

/**
 * 维修列表
 */
public class MainteWeixActivity extends BaseActivity implements RefreshCallBack {
    protected final String TAG = this.getClass().getSimpleName();
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";//员工id
    /**
     * Keys for the "user" shared preferences values that initView reads.
     */
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_FEATURE = "feature";
    /**
     * Looked up from the database when the activity is constructed, then joined in HttpList with
     * Service and Gateway as Http + Service + Slash + Gateway + Slash + GetFxmethodList to form
     * the request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetFxmethodList = DBManagerSingletonUtil.getDBManager().qurey("GetFxmethodList");
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.hor_refresh)
    HorizontalRefreshLayout horRefresh;
    @BindView(R.id.lv_maintenance)
    ListView lvMaintenance;
    @BindView(R.id.recy_view)
    RecyclerView recyView;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;

    /**
     * Service, Gateway and Conn come from preferences; code comes from the "code" intent extra and
     * is sent as UserCode.
     */
    private String Service;
    private String Gateway;
    private String Conn;
    private String code;

    /**
     * myRecycler shows the time groups, and maintenItemAd shows the orders of whichever group is
     * selected.
     */
    private TenanceWXAdapter myRecycler;
    private MaintenWXItemAd maintenItemAd;
    /**
     * pageIndex counts from 1, and pageSize * pageIndex is compared with total to decide whether
     * another page exists.
     */
    private int pageSize = 5;
    private int pageIndex = 1;
    /**
     * Result flags from the last parsed response; the page counts as a success when either one
     * equals 1.
     */
    private int codee;
    private int wsCode;
    /**
     * Index into timequeryBeen of the selected group, reset to 0 on a left refresh.
     */
    private int rcvPosition = 0;

    private String Auth;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String idequip;
    private String listck;
    /**
     * Total count reported by the server; it stays 0 until the first successful response, so an
     * earlier right pull gives 5 * 1 >= 0 and shows the no-data toast.
     */
    private int total = 0;

    @Override
    public int initLayout() {
        return R.layout.activity_maintenance;
    }

    /**
     * Backing list shared with myRecycler: pages are appended to it, a left refresh clears it, and
     * the adapter is notified after each change.
     */
    private ArrayList<GetFxmethodList.DataBean.TimequeryBean> timequeryBeen = new ArrayList<GetFxmethodList.DataBean.TimequeryBean>();

    @Override
    public void initView() {
        // Views must be bound before tvTitle and the other fields are used below.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.mainte_record);
        SharedPrefUtil prefUtil = new SharedPrefUtil(MainteWeixActivity.this, "user");
        Service = prefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = prefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = prefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        Auth = prefUtil.getString(ProjectConstant_AUTH, null);
        name = prefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        accesstokens = prefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = prefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idequip = getIntent().getStringExtra("idequip");
        code = getIntent().getStringExtra("code");
        listck = getIntent().getStringExtra("listck");
        //调用接口获取数据
        HttpList();
        // The request is already in flight, but its success handler runs later on the UI thread,
        // so items appended then appear through this same list.
        myRecycler = new TenanceWXAdapter(this, timequeryBeen);
        recyView.setAdapter(myRecycler);
        myRecycler.notifyDataSetChanged();

        // Span count 1 with HORIZONTAL orientation lays the groups out as a single scrolling row.
        recyView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // Created here but attached to the ListView only after the first successful response.
        maintenItemAd = new MaintenWXItemAd(MainteWeixActivity.this);
    }

    @Override
    public void initData() {
        // Routes the left and right pull gestures to onLeftRefreshing and onRightRefreshing.
        horRefresh.setRefreshCallback(this);
        // 0: left header, 1: right header
        LoadingRefreshHeader loadingRefreshHeader = new LoadingRefreshHeader(this);
        horRefresh.setRefreshHeader(loadingRefreshHeader, 0);
        horRefresh.setRefreshHeader(new LoadingRefreshHeader(this), 1);
    }

    @Override
    public void onLeftRefreshing() {
        // After a 1000 ms delay, resets the list, page and selection and reloads page 1; the
        // notify runs right away, so the row is empty until the response arrives.
        horRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                timequeryBeen.clear();
                pageIndex = 1;
                rcvPosition = 0;
                HttpList();
                myRecycler.notifyDataSetChanged();
            }
        }, 1000);
    }

    /**
     * Created during field initialization and bound to the UI thread's looper; message 0 refreshes
     * the group row after a successful page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                myRecycler.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onRightRefreshing() {
        // Example: with pageSize 5, pageIndex 2 and total 10, 10 >= 10 stops here; with total 11
        // it goes on to request page 3.
        if ((pageSize * pageIndex) >= total) {
            BToast.showText(MainteWeixActivity.this, getResources().getString(R.string.nodata_temporary));
            horRefresh.onRefreshComplete();
            return;
        }
        horRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number moves ahead before the request; the failure branch moves it
                // back.
                pageIndex++;
                HttpList();
            }
        }, 1000);
    }

    private void HttpList() {
        //查询工单列表
        try {
            // Parameters are joined as plain text with no encoding, so a missing preference or
            // extra is sent as the string "null".
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetFxmethodList, "platform=" + Conn + "&Conn=" + Conn + "&UserCode=" + code + "&pageSize=" + pageSize +
                        "&pageIndex=" + pageIndex + "&ck=" + listck + "&Auth=" + Auth + "&name=" + name + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens + "&idequip=" + idequip, new HttpUtils.CallBack() {
                    @Override
                    public void onRequestComplete(String result) {
                        // The pull indicator is stopped on the UI thread before the result is
                        // checked, so it also stops for an empty or unparsable reply.
                        MainteWeixActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                horRefresh.onRefreshComplete();
                            }
                        });
                        Log.e(TAG, "result" + result);
                        // An empty reply or one Gson cannot parse returns here, leaving the list
                        // and pageIndex as they were.
                        if (PublicUtils.isEmpty(result)) return;
                        final GetFxmethodList getKpmListBean = GsonUtil.GsonToBean(result, GetFxmethodList.class);
                        if (getKpmListBean == null) return;
                        codee = getKpmListBean.getCode();
                        wsCode = getKpmListBean.getWsCode();
                        if ((codee == 1) || (wsCode == 1)) {
                            MainteWeixActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list and total are changed only inside this UI-thread
                                    // runnable, where the adapters read them.
                                    total = getKpmListBean.getData().getTotal();
                                    timequeryBeen.addAll(getKpmListBean.getData().getTimequery());
                                    // With nothing loaded, the no-data view is shown and the click
                                    // listeners below are not set.
                                    if (timequeryBeen.size() == 0) {
                                        linnodata.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    // Only the group at rcvPosition is flagged; when later pages
                                    // arrive, the earlier selection keeps its flag.
                                    timequeryBeen.get(rcvPosition).setShow(true);
                                    myRecycler.notifyDataSetChanged();
                                    linnodata.setVisibility(View.GONE);
                                    // The ListView adapter is assigned again on each successful
                                    // response, showing the selected group's orders.
                                    maintenItemAd.setData(timequeryBeen.get(rcvPosition).getFxme());
                                    lvMaintenance.setAdapter(maintenItemAd);
                                    maintenItemAd.notifyDataSetChanged();
                                    handler.sendEmptyMessage(0);
                                    // Set again on every successful page; clears every group's
                                    // flag, marks the tapped one and shows its orders.
                                    myRecycler.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            for (GetFxmethodList.DataBean.TimequeryBean item : timequeryBeen) {
                                                item.setShow(false);
                                            }
                                            timequeryBeen.get(position).setShow(true);
                                            myRecycler.notifyDataSetChanged();
                                            maintenItemAd.setData(timequeryBeen.get(position).getFxme());
                                            lvMaintenance.setAdapter(maintenItemAd);
                                            maintenItemAd.notifyDataSetChanged();
                                            rcvPosition = position;
                                        }
                                    });

                                    lvMaintenance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Stops a tap from reading past the end of the list
                                            // when the stored selection is out of range.
                                            if (rcvPosition >= timequeryBeen.size()) {
                                                return;
                                            }
                                            // An order without an order number is not opened; a
                                            // toast explains this instead.
                                            if (PublicUtils.isEmpty(timequeryBeen.get(rcvPosition).getFxme().get(position).getOrderno())) {
                                                BToast.showText(MainteWeixActivity.this, "未获取到工单号");
                                                return;
                                            }

                                            GetFxmethodList.DataBean.TimequeryBean.FxmeBean fxmeBean = timequeryBeen.get(rcvPosition).getFxme().get(position);
                                            Intent intent = new Intent(MainteWeixActivity.this, TaskDetailsActivity.class);
                                            // Order fields are passed to the details screen along
                                            // with listck, and custlistac is always "0" here.
                                            intent.putExtra("listck", listck).putExtra("title", fxmeBean.getContext()).putExtra("orderno", fxmeBean.getOrderno())
                                                    .putExtra("address", fxmeBean.getAddress()).putExtra("partyuser", fxmeBean.getPartyuser())
                                                    .putExtra("servtype", fxmeBean.getServtype()).putExtra("custlistac", "0");
                                            MainteWeixActivity.this.startActivity(intent);
                                        }
                                    });
                                }
                            });
                        } else {
                            // On a failure flag, shows the no-data view if nothing has loaded yet
                            // and undoes the page step, so a failed page 3 goes back to 2 and the
                            // next right pull asks for page 3 again.
                            MainteWeixActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (timequeryBeen.size() == 0) {
                                        linnodata.setVisibility(View.VISIBLE);
                                    }
                                    if (pageIndex > 1) {
                                        pageIndex--;
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
            // An exception while sending the request is only printed, and the refresh indicator is
            // not stopped in that case.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // The back control simply closes this screen.
        finish();
    }
}
