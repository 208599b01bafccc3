/*
 * Shows a paged list of equipment for one equipment type, where the type is chosen from the
 * argument list by position. setUpView reads the stored login values and an optional JSON list of
 * ck strings, then starts the first HttpList request. The refresh and load-more listeners either
 * reset or advance pageIndex and request again. Each successful response is appended to list and
 * to the parallel ckck and idid lists, and then message 0 goes to the handler. The handler builds
 * the adapter once and picks the item click action from uptype, while message 1 shows the error or
 * empty state. When uptype is "1", a click first runs a repair-count request, which may ask the
 * user to confirm before FincEqActivity opens.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.FacilPageFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.GetEquipListBean;
import renterix.com.raworkapp_android.model.bean.PostEquipListBean;
import renterix.com.raworkapp_android.model.bean.ResultIntBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.FacilInfoActivity;
import renterix.com.raworkapp_android.view.activity.FacilitiesActivity;
import renterix.com.raworkapp_android.view.activity.FincEqActivity;

public class FacilitiesFragment extends BaseFragment {

    /**
     * Tag used for every logcat line written by this fragment.
     */
    private final String TAG = FacilitiesFragment.class.getSimpleName();
    /**
     * Name of the shared preferences file that setUpView reads all login values from; the other
     * constants are keys inside it.
     */
    private final String ProjectConstant_USER_SHARED = "user";//用于存储登录信息
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";//存储Service
    private final String ProjectConstant_GATEWAY = "Gateway";//存储Gateway
    private final String ProjectConstant_CONN = "Conn";//存储Conn
    private final String ProjectConstant_NAME = "name";//存储name
    private final String ProjectConstant_AUTH = "auth";//存储Auth
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";//存储accesstokens
    private final String ProjectConstant_DEVICECODE = "devicecode";//存储devicecode
    private final String ProjectConstant_IDROLES = "idroles";//存储idrole
    private final String ProjectConstant_CK = "Ck";//默认禀议账号

    /**
     * These URL parts are queried from the database manager when the fragment object is
     * constructed. Both requests join them as Http + Service + Slash + Gateway + Slash + endpoint
     * name.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetEquipList = DBManagerSingletonUtil.getDBManager().qurey("GetEquipList");
    private final String GetEquipmentRepairNum = DBManagerSingletonUtil.getDBManager().qurey("GetEquipmentRepairNum");

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    @BindView(R.id.progrs)
    ProgressBar progrs;

    private FacilPageFgAdapter mainTaskLvAd;
    /**
     * list, ckck and idid are parallel: index i of each belongs to the same equipment item.
     * HttpList appends to all three in one loop and refresh clears all three, so the click
     * handlers can index them with the same position.
     */
    private ArrayList<GetEquipListBean.DataBean.EquiplistBean> list = new ArrayList<>();
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String idrole;
    /**
     * Starts at 1, is reset to 1 on refresh and is raised by one on each load-more; after two
     * load-mores the next request asks for page 3 with 10 rows.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    /**
     * Status of the latest list response. Msg is shown as a toast by handler case 1 when items are
     * already displayed.
     */
    private int codee;
    private int wsCode;
    private String Msg;
    private ArrayList<String> ckck = new ArrayList<>();
    private ArrayList<String> idid = new ArrayList<>();

    //默认选中的设备类型
    private String idspecs;
    /**
     * Raw JSON string from preferences; it is parsed into commtoitltck only when non-empty,
     * otherwise commtoitltck stays null.
     */
    private String commtoitlt_ck;

    private static final String ARG_POSITION = "position";
    private static final String ARG_BARTYPE = "bartype";
    private int position;
    private List<String> bartypes;
    /**
     * When this holds exactly one element, HttpList sends it as ck; otherwise the stored Ck is
     * used.
     */
    private List<String> commtoitltck;

    /**
     * Stores the tab position and type list in the arguments so they survive fragment recreation.
     * The cast needs the caller to pass an ArrayList, or a ClassCastException is thrown.
     */
    public static FacilitiesFragment newInstance(int position, List<String> bartypes) {
        FacilitiesFragment fragment = new FacilitiesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putStringArrayList(ARG_BARTYPE, (ArrayList<String>) bartypes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.facilitiesfg_tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since the arguments must exist, and position must
        // be a valid index. For example, position 2 with bartypes [a, b, c] gives idspecs "c".
        position = getArguments().getInt(ARG_POSITION);
        bartypes = getArguments().getStringArrayList(ARG_BARTYPE);
        idspecs = bartypes.get(position);
    }

    @Override
    protected void setUpView() {
        // The handler switches on this value when it first attaches the adapter, so the launching
        // intent is expected to carry "0" or "1"; any other value leaves list items without a
        // click action.
        uptype = mActivity.getIntent().getStringExtra("uptype");
        SharedPrefUtil shardUtil = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = shardUtil.getString(ProjectConstant_CODE, null);
        Service = shardUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = shardUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = shardUtil.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = shardUtil.getString(ProjectConstant_CK, null);
        name = shardUtil.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = shardUtil.getString(ProjectConstant_AUTH, null);
        accesstokens = shardUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = shardUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idrole = shardUtil.getString(ProjectConstant_IDROLES, null);
        commtoitlt_ck = shardUtil.getString("commtoitlt_ck", null);
        Log.d(TAG, String.valueOf(commtoitlt_ck));
        // A stored list such as ["A","B"] becomes a two-element commtoitltck.
        if (!PublicUtils.isEmpty(commtoitlt_ck)) {
            Gson gson = new Gson();
            //json的字符串转换成list集合
            commtoitltck = gson.fromJson(commtoitlt_ck, new TypeToken<List<String>>() {}.getType());
        }
        // The first page load starts here; from is read right after because it is only needed
        // later, when a click reaches startFincEqActivity.
        HttpList();
        from = getActivity().getIntent().getStringExtra("from");
    }

    @Override
    protected void setUpData() {
        // Refresh clears all three parallel lists and returns to page 1, so the reloaded page
        // replaces the old rows instead of being appended. finishRefresh(1000) ends the animation
        // after one second whatever the request outcome.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);
                list.clear();
                ckck.clear();
                idid.clear();
                pageIndex = 1;
                HttpList();
            }
        });
        // Load-more raises the page and requests it; the new rows are appended by HttpList to the
        // existing lists.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                pageIndex++;
                HttpList();
                refreshLayout.finishLoadmore(1000);
            }
        });
    }

    private String uptype;

    /**
     * Posts a form request whose integer data, when above zero, makes the user confirm a second
     * repair report for today. The failure paths handled here (network failure, null response,
     * empty body, unparsable bean, exception reading data) go straight to startFincEqActivity, so
     * they do not stop the user from continuing.
     */
    private void getRepairNumHttp(final String ck, final String idspecs, final String idfacility) {
        OkHttpClient okhttp = OkHttpSingletonUtil.getInstance();
        FormBody.Builder Body = new FormBody.Builder();
        // The Conn value is sent under both the Conn and platform fields.
        Body.add("Conn", Conn);
        Body.add("platform", Conn);
        Body.add("ck", ck);//禀议流水号
        Body.add("idfacility", idfacility);//设施主键
        FormBody formBody = Body.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetEquipmentRepairNum)
                .post(formBody)
                .build();
        Call call = okhttp.newCall(request);
        // OkHttp runs these callbacks off the main thread, which is why the dialog is posted
        // through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                startFincEqActivity(ck, idspecs, idfacility);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    startFincEqActivity(ck, idspecs, idfacility);
                } else {
                    String result = response.body().string();
                    Log.e(TAG, result);
                    if (PublicUtils.isEmpty(result)) {
                        startFincEqActivity(ck, idspecs, idfacility);
                    } else {
                        ResultIntBean bean = GsonUtil.GsonToBean(result, ResultIntBean.class);
                        if (bean == null) {
                            startFincEqActivity(ck, idspecs, idfacility);
                        } else {
                            try {
                                // For example, data 2 shows the confirmation dialog, while data 0
                                // opens the next screen directly.
                                int code = bean.getData();
                                if (code > 0) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The dialog has only a confirm button and is
                                            // cancelable, so dismissing it by back or outside
                                            // touch keeps the user on the list without navigating.
                                            new AlertDialog.Builder(getMContext())
                                                    .setTitle("提示")
                                                    .setMessage("该设备今天已经报修过，是否继续？")
                                                    .setCancelable(true)
                                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            startFincEqActivity(ck, idspecs, idfacility);
                                                        }
                                                    })
                                                    .show();
                                        }
                                    });
                                } else {
                                    startFincEqActivity(ck, idspecs, idfacility);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                startFincEqActivity(ck, idspecs, idfacility);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens FincEqActivity with the item ids, forwards from only when it is non-empty, then
     * finishes the host activity so that it is closed once the next screen starts.
     */
    private void startFincEqActivity(String listck, String idspecs, String idequip) {
        Intent intentfin = new Intent(mActivity, FincEqActivity.class)
                .putExtra("idspecs", idspecs)
                .putExtra("idequip", idequip)
                .putExtra("listck", listck);
        if (!PublicUtils.isEmpty(from)) {
            intentfin.putExtra("from", from);
        }
        startActivity(intentfin);
        mActivity.finish();
    }

    private String from;

    /**
     * Shows a non-cancelable progress dialog, fills the request bean from the stored login values
     * and current page, and posts it as JSON. The cast below requires the host activity to be a
     * FacilitiesActivity, which supplies the search keyword.
     */
    public void HttpList() {
        SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, false);
        Gson gson = new Gson();
        PostEquipListBean bean = new PostEquipListBean();
        bean.setConn(Conn);
        bean.setPlatform(Conn);
        bean.setUserCode(code);
        bean.setIdspecs(idspecs);
        bean.setPageSize(pageSize);
        bean.setName(name);
        bean.setAuth(Auth);
        bean.setPageIndex(pageIndex);
        String ck0 = null;
        // With commtoitltck ["A"] the ck is "A"; with ["A","B"] or null it falls back to Ck. The
        // full list is still sent as ck_list in every case.
        if (commtoitltck != null && commtoitltck.size() == 1) {
            ck0 = commtoitltck.get(0);
        } else {
            ck0 = Ck;
        }
        bean.setCk(ck0);
        String keyword = ((FacilitiesActivity) getActivity()).getKeyword();
        if (!PublicUtils.isEmpty(keyword)) {
            bean.setKeyword(keyword);
        }
        bean.setCk_list(commtoitltck);
        bean.setDevicecode(devicecode);
        bean.setIdrole(idrole);
        bean.setAccesstokens(accesstokens);
        final String json = gson.toJson(bean);
        // Conn is also added to the URL as the conn query parameter.
        OkHttpUtils.build().postOkHttp(Http + Service + Slash + Gateway + Slash + GetEquipList + "?conn=" + Conn, json).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                SYSDiaLogUtils.dismissProgress();
                // A transport error is reported to the handler as message 1, the same path as a
                // non-success status.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(String result) {
                SYSDiaLogUtils.dismissProgress();
                // An empty body, and below an unparsable one, only closes the progress dialog; no
                // message is sent, so the progress bar and no-data views keep their current state.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                Log.d(TAG, "result" + result);
                GetEquipListBean bean = GsonUtil.GsonToBean(result, GetEquipListBean.class);
                if (bean == null) {
                    return;
                }
                codee = bean.getCode();
                wsCode = bean.getWsCode();
                Msg = bean.getMsg();
                // Either status field equal to 1 counts as success. Each item's ck and idequip are
                // appended in the same loop, so their indexes keep matching list after addAll.
                if (codee == 1 || wsCode == 1) {
                    List<GetEquipListBean.DataBean.EquiplistBean> equiplist = bean.getData().getEquiplist();
                    for (int i = 0; i < equiplist.size(); i++) {
                        ckck.add(equiplist.get(i).getCk());
                        idid.add(equiplist.get(i).getIdequip());
                    }
                    list.addAll(equiplist);
                    // View changes are left to the handler, which runs on the thread that
                    // constructed the fragment.
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Message 0 means new rows were added and message 1 means the request failed or the status was
     * not success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progrs.setVisibility(View.GONE);
                    // The no-data view is shown only when no rows have been loaded across all
                    // pages.
                    linnodata.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                    // The adapter is created once, on the first load that returns rows, and the
                    // click listener is attached at that time. Later loads only call
                    // notifyDataSetChanged on the existing adapter.
                    if (mainTaskLvAd == null && list.size() > 0) {
                        mainTaskLvAd = new FacilPageFgAdapter(mActivity);
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.setData(list);
                            xListView.setAdapter(mainTaskLvAd);
                            switch (uptype) {
                                case "0":
                                    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Case "0" opens the detail screen, using the clicked
                                            // item's own idspecs instead of the tab's.
                                            Log.d(TAG, GsonUtil.GsonString(list.get(position)));
                                            Log.d(TAG, "idequip" + idid.get(position) + "listck" + ckck.get(position));
                                            startActivity(new Intent(mActivity, FacilInfoActivity.class)
                                                    .putExtra("idspecs", list.get(position).getIdspecs())
                                                    .putExtra("idequip", idid.get(position))
                                                    .putExtra("listck", ckck.get(position))
                                            );
                                        }
                                    });
                                    break;
                                case "1":
                                    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Log.d(TAG, GsonUtil.GsonString(list.get(position)));
                                            Log.d(TAG, "idequip" + idid.get(position) + "listck" + ckck.get(position));
                                            // Case "1" runs the repair-count request before
                                            // FincEqActivity can open.
                                            getRepairNumHttp(ckck.get(position), list.get(position).getIdspecs(), idid.get(position));
                                        }
                                    });
                                    break;
                            }
                        }
                    } else {
                        if (mainTaskLvAd != null) {
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }
                    break;
                // If rows are already shown, for example when loading page 3 fails after 20 rows,
                // the server message is toasted and the list stays; with no rows the no-data view
                // is shown.
                case 1:
                    progrs.setVisibility(View.GONE);
                    if (list != null && list.size() > 0) {
                        BToast.showText(mActivity, Msg, 2);
                        linnodata.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

}
