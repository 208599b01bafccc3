/*
 * Shows a pull-to-refresh list of charge items for one area, fetched with a form POST, and lets
 * the user tick items and send them back. initData reads the ck and idarea extras and starts the
 * request. The OkHttp callback parses the JSON with Gson. On the UI thread it appends the items to
 * mAreaObjItemList and attaches the adapter on the first load. Checkbox clicks toggle each item's
 * chosen flag in that shared list. The confirm button collects the chosen items, stores them as
 * JSON under "addItem" in the "user" preferences and finishes with result code 1, while refresh
 * clears the list before reloading.
 */
package renterix.com.raworkapp_android.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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
import renterix.com.raworkapp_android.model.adapter.AreaObjAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ListOfAreaObjBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class ChooseAccObjActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_acc_objs)
    ListView lvAccObjs;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_conf)
    Button btConf;
    @BindView(R.id.srl_lv_objs)
    SmartRefreshLayout srlLvObjs;

    private static final String TAG = ChooseAccObjActivity.class.getSimpleName();

    /** SharedPreference*/
    private final String ProjectConstant_USER_SHARED = "user" ;
    private final String ProjectConstant_CODE = "code" ;
    private final String ProjectConstant_SERVICE = "Service" ;
    private final String ProjectConstant_GATEWAY = "Gateway" ;
    private final String ProjectConstant_CONN = "Conn" ;
    private final String ProjectConstant_NAME = "name" ;
    private final String ProjectConstant_AUTH = "auth" ;
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_EXITCODE = "exitcode";

    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String auth;
    private String exitcode;
    private String Auth;

    private String Ck;
    private String idarea;

    /**
     * Endpoint parts are read from the local database when the activity object is constructed, and
     * getAreaObjListHttp concatenates them into the request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");

    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");

    private final String GetAreaObjList = DBManagerSingletonUtil.getDBManager().qurey("GetAreaObjList");

    /**添加收费项列表 */
    private List<ListOfAreaObjBean.AreaObjItem> mAreaObjItemList = new ArrayList<>();
    /**
     * Created only on the first load that returns items, then reused; it stays null until then,
     * which is why the refresh handler checks it.
     */
    private AreaObjAdapter areaObjAdapter;
    private SharedPrefUtil sharedPreferences;
    private Gson mGson = new Gson();

    @Override
    public int initLayout() {
        return R.layout.activity_choose_acc_obj;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("选择收费项");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Session values come from the "user" preferences, and a missing key becomes an empty
        // string, so those fields are sent blank in the request form.
        sharedPreferences = new SharedPrefUtil(ChooseAccObjActivity.this, ProjectConstant_USER_SHARED);
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");

        // Confirm does nothing when no items were loaded; if items exist but none is ticked it
        // shows a toast and the screen stays open.
        btConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAreaObjItemList.size() > 0){
                    //获取选中的item项
                    List<ListOfAreaObjBean.AreaObjItem> addAreaObjItemList = new ArrayList<>();
                    for (ListOfAreaObjBean.AreaObjItem item : mAreaObjItemList){
                        boolean chosen = item.isChosen();
                        if (chosen){
                            addAreaObjItemList.add(item);
                        }
                    }
                    if (addAreaObjItemList.size() > 0){
                        //将list转换为json再存放到sp中
                        String addAreaObjListStr = mGson.toJson(addAreaObjItemList);
                        sharedPreferences.putString("addItem", addAreaObjListStr);
                        // commit saves the JSON before the activity finishes and the caller
                        // receives result code 1.
                        sharedPreferences.commit();
                        //将标志位返回给调用方
                        ChooseAccObjActivity.this.setResult(1);
                        ChooseAccObjActivity.this.finish();
                    }else {
                        BToast.showText(ChooseAccObjActivity.this, "请选择要添加的收费项");
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        // Both extras go into the request form as Connkey and IDArea; initData uses srlLvObjs, so
        // initView must already have bound the views.
        Ck = getIntent().getStringExtra("ck");
        idarea = getIntent().getStringExtra("idarea");
        Log.d(TAG, "ck"+Ck+"idarea"+idarea);
        getAreaObjListHttp();

        //设置刷新
        srlLvObjs.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator closes after 500 ms whether or not the reload has finished
                // or succeeded.
                refreshLayout.finishRefresh(500);
                //需重新加载服务器数据
                mAreaObjItemList.clear();
                // Items are only ever appended in onResponse, so clearing first keeps a refresh
                // from listing every item twice; the adapter is still null if no load has shown
                // items yet.
                if (areaObjAdapter != null){
                    areaObjAdapter.notifyDataSetChanged();
                    }
                getAreaObjListHttp();
            }
        });
    }

    private void getAreaObjListHttp() {
        // Without a connection only the error toast is shown and no request is made, so after a
        // refresh the list stays empty.
        if (NetUtils.isNetworkConnected(ChooseAccObjActivity.this)){
            //网络可用，加载网络数据
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder builder = new FormBody.Builder();
            // Conn is sent twice in the form, as conn and as Platform, and once more in the URL
            // query.
            builder.add("conn",Conn).
                    add("Platform",Conn).
                    add("Connkey",Ck).
                    add("IDArea",idarea).
                    add("UserCode", code).
                    add("devicecode",devicecode).
                    add("accesstokens",accesstokens);

            final FormBody body = builder.build();
            // The URL is Http + Service + Slash + Gateway + Slash + GetAreaObjList + "?conn=" +
            // Conn; for example, Service "svc" and Gateway "gw" give Http + "svc" + Slash + "gw" +
            // Slash + GetAreaObjList followed by the query.
            Request getPartbuildingRequest = new Request.Builder().
                    url(Http+Service+Slash+Gateway+Slash+GetAreaObjList+"?conn="+Conn).
                    post(body).
                    build();
            // enqueue runs these callbacks off the main thread, so every toast and list change
            // below is posted with runOnUiThread, the same thread the refresh handler clears the
            // list on.
            okHttpClient.newCall(getPartbuildingRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failure is logged and a toast is shown. The list stays as it was.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ChooseAccObjActivity.this, "获取收费项列表失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A null response gets the same failure toast as a network error.
                    if (response == null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(ChooseAccObjActivity.this, "获取收费项列表失败");
                            }
                        });
                    }else {
                        //有响应
                        String responseObjList = response.body().string();
                        Log.d(TAG, "获取收费项列表失败" + responseObjList);
                        // string() reads the whole body. An empty body, JSON that Gson rejects
                        // (parsedBean then stays null) and a bean without both codes equal to 1
                        // each end in a failure toast.
                        if (!PublicUtils.isEmpty(responseObjList)){
                            ListOfAreaObjBean parsedBean = null;
                            try {
                                parsedBean = mGson.fromJson(responseObjList, ListOfAreaObjBean.class);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                            // Copied into a final local so the UI-thread runnables can capture it.
                            final ListOfAreaObjBean listOfAreaObjBean = parsedBean;
                            if (listOfAreaObjBean != null){
                                // Success needs getCode and getWsCode both equal to 1; if either
                                // differs, the server's msg is appended to the failure toast.
                                if (1 == listOfAreaObjBean.getCode() && 1 == listOfAreaObjBean.getWsCode()){
                                    if (listOfAreaObjBean.getData() != null
                                            && listOfAreaObjBean.getData().size() > 0){
                                        //有收费项
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Appends rather than replaces: repeated loads add
                                                // to whatever the list holds, and only the refresh
                                                // handler empties it.
                                                mAreaObjItemList.addAll(listOfAreaObjBean.getData());
                                                //展示服务器数据
                                                if (areaObjAdapter == null){
                                                    areaObjAdapter
                                                            = new AreaObjAdapter(ChooseAccObjActivity.this);
                                                    areaObjAdapter.setData(mAreaObjItemList);
                                                    areaObjAdapter.notifyDataSetChanged();
                                                    lvAccObjs.setAdapter(areaObjAdapter);
                                                }
                                                areaObjAdapter.notifyDataSetChanged();
                                                // Registered again on every successful load; the
                                                // CheckBox passed to setChosenListener gets a click
                                                // handler that toggles its own item.
                                                areaObjAdapter.setAreaObjChosenListener(new AreaObjAdapter.AreaObjChosenListener() {
                                                    @Override
                                                    public void setChosenListener(final CheckBox checkBox) {
                                                        checkBox.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                //获取点击的选择的tag
                                                                int tagPos = (int) checkBox.getTag();
                                                                // The tag must be an Integer row index into
                                                                // mAreaObjItemList. The item's flag, not the box's
                                                                // own state, decides the new value, so an item with
                                                                // chosen false becomes true and its box is checked,
                                                                // keeping the two equal.
                                                                boolean chosen = mAreaObjItemList.get(tagPos).isChosen();
                                                                checkBox.setChecked(!chosen);
                                                                mAreaObjItemList.get(tagPos).setChosen(!chosen);
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Both codes were 1 but data is null or empty; the
                                                // toast adds the server's msg.
                                                BToast.showText(ChooseAccObjActivity.this, "获取收费项列表长度为0" + listOfAreaObjBean.getMsg());
                                            }
                                        });
                                    }

                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BToast.showText(ChooseAccObjActivity.this, "获取收费项列表失败" + listOfAreaObjBean.getMsg());
                                        }
                                    });
                                }
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(ChooseAccObjActivity.this, "获取收费项列表失败");
                                    }
                                });
                            }
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BToast.showText(ChooseAccObjActivity.this, "获取收费项列表失败");
                                }
                            });
                        }
                    }
                }
            });
        }else {
            //网络不可用，提示错误信息
            BToast.showText(ChooseAccObjActivity.this, getResources().getString(R.string.error_net));
        }
    }
}
