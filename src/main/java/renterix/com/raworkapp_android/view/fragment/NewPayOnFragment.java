/*
 * Builds a receivable-generation request from the user and house ids, the ck value, stored login
 * values and the lease objects held by the hosting TransferPayOnActivity. It posts the request as
 * JSON and shows the returned items in a pull-to-refresh list. generateNewUserPayonHttp reads
 * fields that setUpView fills from arguments and preferences, and the transfer record that
 * setUpData takes from the activity, so it needs both to have run. A reply with items is grouped
 * by object code and child id, and the groups are swapped into the list on the UI thread. Every
 * failed step ends in a toast instead, leaving the list as it was.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.GeneratePOListAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.GeneratePayonData;
import renterix.com.raworkapp_android.model.bean.LeaseSingleData;
import renterix.com.raworkapp_android.model.bean.ResultOfGeneratePayonItem;
import renterix.com.raworkapp_android.model.bean.TransferSingleData;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.TransferPayOnActivity;

/**
 * ValidFragment is suppressed because this fragment takes its arguments through a constructor,
 * which also keeps them in a Bundle for the empty one.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class NewPayOnFragment extends BaseFragment {
    private final String TAG = NewPayOnFragment.class.getSimpleName();
    @BindView(R.id.lv_payon)
    ListView lvPayon;
    @BindView(R.id.srl_lv_payon)
    SmartRefreshLayout srlLvPayon;
    Unbinder unbinder;
    private SharedPrefUtil mSps;
    // Name of the preference file and the keys read from it in setUpView; code, auth, exitcode and
    // accesstokens are read with getString, the others with getPrimitiveString.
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

    private String code;//用户编号
    private String Service;//项目名称
    private String Gateway; //Controller名
    private String Conn;// 帐套名称
    private String name;// 用户名
    private String Auth;//登录账号名
    private String exitcode;//退出编号
    private String accesstokens;//用户token
    private String devicecode;//设备码

    // Field initializers, so each lookup by key runs once when the fragment object is constructed,
    // including a fragment the system recreates; the three values are joined with Service and
    // Gateway into the request URL.
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GenerateNewUserPayon = DBManagerSingletonUtil.getDBManager().qurey("GenerateNewUserPayon");
    /**
     * 添加应收账款主数据
     */
    private String iduser;
    private String idhouse;
    private String mCk;
    // Starts as an empty record and is replaced in setUpData by the activity's; the request takes
    // its dates and object items from whichever record is here when it is built.
    private TransferSingleData transferSingleData = new TransferSingleData();
    // Rows shown by the adapter, one inner list per objcode and idchild pair; a refresh empties
    // it, and a successful reply clears and refills it rather than assigning a new list.
    private List<List<ResultOfGeneratePayonItem.GeneratePayonItem>> generatePayonItemList = new ArrayList<>();
    private Gson mGson = new Gson();

    // The system recreates a restored fragment through this empty constructor; the ids and ck
    // then come back from the arguments.
    public NewPayOnFragment() {
    }

    // The argument keys "iduser", "idhouse" and "ck" must match the ones setUpView reads back.
    public NewPayOnFragment(String iduser, String idhouse, String mCk) {
        this.iduser = iduser;
        this.idhouse = idhouse;
        this.mCk = mCk;
        Bundle args = new Bundle();
        args.putString("iduser", iduser);
        args.putString("idhouse", idhouse);
        args.putString("ck", mCk);
        setArguments(args);
    }

    /**
     * 控件初始化设置并赋值
     */
    @Override
    protected void setUpView() {
        // Arguments take precedence over the constructor fields; without arguments the fields keep
        // what the constructor set, which is null after the empty constructor.
        if (getArguments() != null) {
            iduser = getArguments().getString("iduser");
            idhouse = getArguments().getString("idhouse");
            mCk = getArguments().getString("ck");
        }
        // Values are read once per view setup, so a login change after this is only seen by the
        // next view.
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = mSps.getString(ProjectConstant_CODE, null);
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        name = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = mSps.getString(ProjectConstant_AUTH, null);
        exitcode = mSps.getString(ProjectConstant_EXITCODE, null);
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        srlLvPayon.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is closed after a 500 delay, independent of when the
                // request below completes.
                refreshlayout.finishRefresh(500);
                //刷新列表
                if (adapter != null) {
                    if (generatePayonItemList.size() > 0) {
                        generatePayonItemList.clear();
                    }
                    // Notifying with the emptied list blanks the rows while the new request runs;
                    // if that request fails, the rows stay empty.
                    adapter.notifyDataSetChanged();
                }

                generateNewUserPayonHttp();
            }
        });
        // Only pull-down refresh is used; loading more at the bottom is turned off.
        srlLvPayon.setEnableLoadmore(false);
    }

    /**
     * 控件初始化数据
     */
    @Override
    protected void setUpData() {
        // The cast requires the host to be TransferPayOnActivity; any other activity makes this
        // throw ClassCastException before any request is sent.
        transferSingleData = ((TransferPayOnActivity) this.getActivity()).getTransferSingleData();
        generateNewUserPayonHttp();
    }

    /**
     * 加载视图，控件绑定初始化
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills lvPayon and srlLvPayon; unbind in onDestroyView sets both back to null,
        // which the lvPayon check in the reply handler relies on.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * UI解除
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 获取应收账款
     */
    private void generateNewUserPayonHttp() {
        // Without a network no request is sent and only a toast appears; after a pull-down the
        // cleared rows stay empty.
        if (!NetUtils.isNetworkConnected(getMContext())) {
            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
            return;
        }
        GeneratePayonData generatePayonData = new GeneratePayonData();
        generatePayonData.setConn(Conn);
        generatePayonData.setCk(mCk);
        generatePayonData.setIdHouse(idhouse);
        generatePayonData.setIdUsers(iduser);
        // Pay date and start date both take the transfer's start date; the end date takes its end
        // date.
        generatePayonData.setPayDate(transferSingleData.getTo_stdate());
        generatePayonData.setStDate(transferSingleData.getTo_stdate());
        generatePayonData.setEnDate(transferSingleData.getTo_endate());
        generatePayonData.setAccNum(1);
        List<GeneratePayonData.PayOnObjItem> payOnObjItemList = new ArrayList<>();
        // Each lease object of the transfer becomes one request item with its fields copied one
        // for one; the loop needs getTo_objectitems to return a list, possibly empty.
        for (LeaseSingleData.LeaseSingleObj leaseSingleObj : transferSingleData.getTo_objectitems()) {
            GeneratePayonData.PayOnObjItem payOnObjItem = new GeneratePayonData.PayOnObjItem();
            payOnObjItem.setObjCode(leaseSingleObj.getObjcode());
            payOnObjItem.setObjName(leaseSingleObj.getObjname());
            payOnObjItem.setIdChild(leaseSingleObj.getIdchild());
            payOnObjItem.setBaseFee(leaseSingleObj.getBasefee());
            payOnObjItem.setYearFee(leaseSingleObj.getYearfee());
            payOnObjItem.setPeriod(leaseSingleObj.getPeriod());
            payOnObjItem.setStuDate(leaseSingleObj.getStudate());
            payOnObjItem.setEduDate(leaseSingleObj.getEdudate());
            payOnObjItem.setIdExpress(leaseSingleObj.getIdexpress());
            payOnObjItem.setIdFormula(leaseSingleObj.getIdformula());
            payOnObjItem.setBasePrice(leaseSingleObj.getBaseprice());
            payOnObjItem.setBaseUnit(leaseSingleObj.getBaseunit());
            payOnObjItem.setTaxRatio(leaseSingleObj.getTaxratio());
            payOnObjItem.setMnyType(leaseSingleObj.getMnytype());
            payOnObjItemList.add(payOnObjItem);
        }
        generatePayonData.setObjItems(payOnObjItemList);

        // The body is this object serialized with Gson, logged before sending; Conn goes both in
        // the body and in the query string.
        String jsonString = mGson.toJson(generatePayonData);
        Log.d(TAG, jsonString);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE, jsonString);
        // With Http "h", Service "s", Slash "/", Gateway "g", the looked-up path "p" and Conn "c",
        // the call goes to "hs/g/p?conn=c".
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GenerateNewUserPayon + "?conn=" + Conn)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue runs the call off the main thread, so every callback posts its toast or view
        // change to the UI thread through mActivity.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(getMContext(), "获取应收账款失败");
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response == null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "获取应收账款失败");

                        }
                    });
                    return;
                }

                // string() reads the whole reply body once; it can't be read a second time.
                String resultJson = response.body().string();
                Log.d(TAG, "获取应收账款" + resultJson);
                if (PublicUtils.isEmpty(resultJson)) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "获取应收账款失败");

                        }
                    });
                    return;
                }

                // A null result from GsonToBean is handled as a failure like an empty reply.
                final ResultOfGeneratePayonItem resultOfItem = GsonUtil.GsonToBean(resultJson, ResultOfGeneratePayonItem.class);
                if (resultOfItem == null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "获取应收账款失败");

                        }
                    });
                    return;
                }
                // Success needs both codes equal to 1; code 1 with wsCode 0, for example, ends
                // here with the server message appended to the toast.
                if (!(1 == resultOfItem.getCode() && 1 == resultOfItem.getWsCode())) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "获取应收账款失败" + resultOfItem.getMsg());
                        }
                    });
                    return;
                }

                // An empty data list also counts as failure, so the shown rows are only replaced
                // by a non-empty result.
                if (resultOfItem.getData() == null || resultOfItem.getData().size() <= 0) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "获取应收账款失败" + resultOfItem.getMsg());
                        }
                    });
                    return;
                }

                // 按 objcode 与 idchild 分组
                final List<List<ResultOfGeneratePayonItem.GeneratePayonItem>> groupedList = new ArrayList<>();
                for (ResultOfGeneratePayonItem.GeneratePayonItem item : resultOfItem.getData()) {
                    // The groups are built in a list of this response only, which then replaces
                    // the shown one, so a second response in flight adds no rows twice.
                    if (groupedList.size() == 0) {
                        List<ResultOfGeneratePayonItem.GeneratePayonItem> list = new ArrayList<>();
                        list.add(item);
                        groupedList.add(list);
                    } else {
                        // Each item is compared with the members of the existing groups in order
                        // until objcode and idchild both match; a match appends it to that group,
                        // otherwise it opens a new group at the end. Items A(1,a), B(2,a), C(1,a)
                        // give [[A, C], [B]], keeping first-seen group order and reply order
                        // inside a group.
                        boolean flag = false;
                        for (List<ResultOfGeneratePayonItem.GeneratePayonItem> list : groupedList) {
                            for (ResultOfGeneratePayonItem.GeneratePayonItem subItem : list) {
                                if (subItem.getObjcode().equals(item.getObjcode()) && subItem.getIdchild().equals(item.getIdchild())) {
                                    flag = true;
                                    list.add(item);
                                    // break leaves only the inner loop; flag stops the outer loop
                                    // too, so each item joins exactly one group.
                                    break;
                                }
                            }
                            if (flag) {
                                break;
                            }
                        }
                        if (!flag) {
                            List<ResultOfGeneratePayonItem.GeneratePayonItem> newSubItem = new ArrayList<>();
                            newSubItem.add(item);
                            groupedList.add(newSubItem);
                        }
                    }
                }

                // onResponse runs off the main thread. The grouping above runs there, and only the
                // list update, adapter and ListView work is posted to the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // lvPayon is null once onDestroyView has unbound the views, so a reply
                        // arriving after that is dropped without touching the list.
                        if (lvPayon == null) {
                            return;
                        }
                        generatePayonItemList.clear();
                        generatePayonItemList.addAll(groupedList);
                        // A new adapter is made for each successful reply and set on the ListView;
                        // the refresh listener then notifies this latest one.
                        adapter = new GeneratePOListAdapter(getMContext());
                        adapter.setData(generatePayonItemList);
                        adapter.notifyDataSetChanged();
                        lvPayon.setAdapter(adapter);
                    }
                });
            }
        });
    }

    // Null until the first successful reply, which is why the refresh listener checks it before
    // clearing rows.
    private GeneratePOListAdapter adapter;

    /**
     * 获取当前Fragment视图布局
     */
    @Override
    protected int setLayoutResourceID() {
        return R.layout.frag_of_pay_on;
    }
}
